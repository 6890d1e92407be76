/*
 * Payment screen for a Q code. It receives a phone number and an amount through its intent and
 * looks up the code once 16 characters have been typed. The pay button is enabled only after the
 * lookup for the code still in the field succeeds. Paying submits the phone, the amount and the
 * typed code, then opens the result screen and closes itself whether the submit succeeds or fails.
 */
package com.welvorix.recharge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.welvorix.recharge.retrofit.repository.RechargeRepository
import com.welvorix.recharge.utils.MoneyFormatter
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_pay.*

class PayActivity : BaseActivity() {

    companion object Starter {
        private val phoneKey = "params_phone"
        private val amountKey = "params_amount"

        /**
         * The screen's phone and amount arrive only through this call; initData reads them back
         * under the same keys.
         */
        fun start(context: Context, phone: String, amount: String) {
            context.startActivity(Intent(context, PayActivity::class.java).apply {
                putExtra(phoneKey, phone)
                putExtra(amountKey, amount)
            })
        }
    }

    private var phone: String? = null
    private var amount: String? = null

    override fun getLayoutId(): Int = R.layout.activity_pay

    override fun initData(savedInstanceState: Bundle?) {
        // Either value is null when the intent lacks that extra, and the pay tap then does
        // nothing.
        phone = intent?.getStringExtra(phoneKey)
        amount = intent?.getStringExtra(amountKey)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleText("Q码支付")

        moneyTextView.text = "0.00元"
        payMoneyTextView.text = MoneyFormatter.format(amount) + "元"

        contentEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(sequence: Editable?) {}

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit disables pay and resets the shown amount, so a looked-up value never
                // stays attached to changed text.
                clearImageView.visibility = if (sequence.isNullOrEmpty()) View.GONE else View.VISIBLE
                payTextView.isEnabled = false
                moneyTextView.text = "0.00元"

                // A lookup fires only at exactly 16 characters, so 15 or 17 characters leave pay
                // disabled.
                if (sequence?.length == 16) { // 输入满16位
                    val code = sequence.toString()
                    RechargeRepository.getQCodeTransferInfo(code)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .filter { code == contentEditText.text.toString() }
                            .subscribe({
                                moneyTextView.text = MoneyFormatter.format(it.amount) + "元"
                                payTextView.isEnabled = true
                            }, {
                                handleError(it)
                            })
                }
            }
        })

        clearImageView.visibility = View.GONE
        clearImageView.setOnClickListener {
            contentEditText.setText("")
        }

        // Pay starts disabled and becomes enabled only after a successful lookup.
        payTextView.isEnabled = false
        payTextView.setOnClickListener {
            val phone = phone
            val amount = amount

            if (phone != null && amount != null) {
                // One tap submits once: the screen closes with the result either way.
                payTextView.isEnabled = false
                // The code typed in the field is sent as the remark.
                val remark: String = contentEditText.text.toString()
                RechargeRepository.submitQCodeTransfer(phone, amount, remark)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe({
                            PayResultActivity.start(this@PayActivity, true)
                            finish()
                        }, {
                            PayResultActivity.start(this@PayActivity, false)
                            finish()
                        })
            }
        }
    }
}
