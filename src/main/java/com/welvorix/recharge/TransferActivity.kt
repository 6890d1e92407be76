/*
 * Lets the user enter a 16-character code, looks up what transferring it would yield, and submits
 * the transfer after a confirmation dialog. Every edit resets the amounts and disables the
 * transfer button, and the info is requested only once the text reaches 16 characters. A
 * successful lookup fills in the amounts and re-enables the button, which opens the dialog; its
 * positive action sends the current text and closes the screen on success. Both requests are bound
 * to the activity's destroy event, so their results are dropped once it is gone.
 */
package com.welvorix.recharge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.welvorix.recharge.retrofit.repository.RechargeRepository
import com.welvorix.recharge.utils.MoneyFormatter
import com.welvorix.recharge.utils.showLongToast
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_transfer.*
import java.text.NumberFormat

class TransferActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_transfer
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleText("Q码转让")

        // setTopRightText may return null, in which case no link to the records screen is wired.
        setTopRightText("转让记录")?.let {
            it.setOnClickListener {
                TransferRecordActivity.start(this@TransferActivity)
            }
        }

        moneyTextView.text = "0.00元"
        actualMoneyTextView.text = "0.00元"
        rateTextView.text = "转让所得金额（收取0%回收折价费）"

        contentEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Resetting on every change means the button is enabled only while the text still
            // equals a code whose lookup succeeded.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                clearImageView.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE

                transferTextView.isEnabled = false
                moneyTextView.text = "0.00元"
                actualMoneyTextView.text = "0.00元"
                rateTextView.text = "转让所得金额（收取0%回收折价费）"

                if (s?.length == 16) {
                    val code = s.toString()
                    // The filter below discards a response if the field was edited after the
                    // request, so a slow reply for an older code cannot overwrite the display or
                    // enable the button.
                    RechargeRepository.getQCodeTransferInfo(code)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .filter { code == contentEditText.text.toString() }
                            .subscribe({
                                moneyTextView.text = MoneyFormatter.format(it.amount) + "元"
                                actualMoneyTextView.text = MoneyFormatter.format(it.actualAmount) + "元"

                                // feeRatio is a fraction, so 0.05 is shown as "5%".
                                val feeRatio = NumberFormat.getPercentInstance().format(it.feeRatio)
                                rateTextView.text = "转让所得金额（收取" + feeRatio + "回收折价费）"

                                transferTextView.isEnabled = true
                            }, {
                                handleError(it)
                            })
                }
            }
        })
        clearImageView.visibility = View.GONE
        clearImageView.setOnClickListener {
            // Clearing fires onTextChanged with empty text, which hides this icon and resets the
            // amounts and button.
            contentEditText.setText("")
        }

        transferTextView.isEnabled = false
        transferTextView.setOnClickListener {
            showConfirmDialog()
        }
    }

    /**
     * 确定转让框
     */
    private fun showConfirmDialog() {
        MaterialDialog.Builder(this)
                .content("确定转让吗？")
                .negativeText("取消").positiveText("确定")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                        submitTransfer()
                    }
                }).build().show()
    }

    /**
     * 开始转账
     */
    private fun submitTransfer() {
        // Reads the field at confirmation time; on success the returned value is shown as a toast
        // and the screen finishes, while on failure handleError runs and the screen stays open.
        RechargeRepository.transferQCode(contentEditText.text.toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    showLongToast(this@TransferActivity, it)
                    finish()
                }, {
                    handleError(it)
                })
    }

    companion object {

        fun start(context: Context) {
            val starter = Intent(context, TransferActivity::class.java)
            context.startActivity(starter)
        }
    }
}
