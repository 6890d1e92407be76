/*
 * A phone top-up screen: the user types or picks a phone number, the number is checked locally and
 * then looked up remotely, and only a successful lookup makes the three-column grid of amounts
 * tappable. The amount list is loaded once in onCreate into moneyList, which the adapter shares.
 * The grid's isEnabled flag is the shared gate between the lookup reply and item clicks. payType
 * carries the chosen payment method from the dialog's type rows to the pay button.
 * onActivityResult handles both the contacts pick and the payment outcome.
 */
package com.welvorix.recharge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.JsonObject
import com.welvorix.recharge.adapter.RechargeNumberAdapter
import com.welvorix.recharge.protocol.RechargeConfigProtocol
import com.welvorix.recharge.retrofit.repository.RechargeRepository
import com.welvorix.recharge.utils.CrashReporter
import com.welvorix.recharge.utils.EventBusPoster
import com.welvorix.recharge.utils.MoneyFormatter
import com.welvorix.recharge.utils.showLongToast
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_recharge.*

class RechargeActivity: BaseActivity() {

    companion object {

        /**
         * No extras are passed, because the screen loads its own data.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RechargeActivity::class.java))
        }

        /**
         * 通讯录请求码
         */
        private val requestCodeContacts = 100
    }


    /**
     * 充值金额列表
     */
    private val moneyList = ArrayList<RechargeConfigProtocol.MoneyBean>()

    /**
     * 充值金额列表数据源
     */
    private var adapter: RechargeNumberAdapter? = null

    /**
     * 支付方式
     */
    private var payType = 1


    override fun getLayoutId(): Int {
        return R.layout.activity_recharge
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleText("手机充值")
        setTopRightText("充值记录")?.setOnClickListener {
            RechargeRecordActivity.start(this@RechargeActivity)
        }
        // 手机号
        phoneNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every edit first disables the grid and clears the source text. A number that changes
            // after a good lookup therefore cannot stay payable, and only a successful reply
            // re-enables the grid.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // 不可点击
                rechargeRecyclerView.isEnabled = false

                sourceTextView.text = ""

                // The contacts icon and the clear icon swap: the contacts icon shows only while
                // the field is empty, and the clear icon shows only while it has text.
                if (TextUtils.isEmpty(s)) {
                    tongxunluImageView.visibility = View.VISIBLE
                    clearImageView.visibility = View.GONE
                } else {
                    tongxunluImageView.visibility = View.GONE
                    clearImageView.visibility = View.VISIBLE
                }

                // Only exactly 11 characters go on. For example, 10 digits return here with the
                // grid disabled and no message shown.
                if (s == null || s.isBlank() || s.length != 11) {

                    return
                }

                // A number of 11 characters that fails this regex gets an error message and no
                // network call.
                if (RegexUtils.isMobileSimple(s)) {
                    // Every 11-digit edit that passes the regex fires a new lookup. The request is
                    // tied to DESTROY so no callback touches views after the activity is gone, and a
                    // reply for a number no longer in the field is dropped.
                    val phone = s.toString()
                    RechargeRepository.getAddressInfo(phone)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .filter { phone == phoneNumberEditText.text.toString() }
                            .subscribe({
                                // The grid's enabled state follows isPhoneCorrect. The text shows
                                // the address on success and the server's errorMsg otherwise.
                                rechargeRecyclerView.isEnabled = it.isPhoneCorrect
                                if (it.isPhoneCorrect) {
                                    sourceTextView.text = it.address
                                } else {
                                    sourceTextView.text = it.errorMsg
                                }
                            }, { error -> handleError(error) })
                } else {
                    sourceTextView.text = "请输入正确的手机号码"
                }
            }

        })
        // 清空
        clearImageView.setOnClickListener {
            // Clearing the field runs onTextChanged, which disables the grid and shows the
            // contacts icon again.
            phoneNumberEditText.setText("")
        }

        // 通讯录
        tongxunluImageView.setOnClickListener {

            // Read and write contacts permissions are both requested. RxPermissions emits one
            // combined boolean, which is true only if all of them are granted.
            com.tbruyelle.rxpermissions2.RxPermissions(this@RechargeActivity)
                    .request("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS")
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe({
                        if (it) {
                            // The chosen number comes back through onActivityResult under
                            // requestCodeContacts.
                            ContactsActivity.start(this@RechargeActivity, requestCodeContacts)
                        } else {
                            showLongToast(this@RechargeActivity, "请检查相关权限是否开启！")
                        }
                    }, {
                        showLongToast(this@RechargeActivity, "请检查相关权限是否开启！")
                        // Both a denial and an error in the permission stream show the same toast,
                        // but only the error is reported.
                        CrashReporter.report(applicationContext, it)
                    })
        }

        adapter = RechargeNumberAdapter(moneyList)
        // Taps are ignored while the grid is disabled. payType is reset to 1 on each tap, so every
        // new dialog starts on the first method whatever was chosen last time.
        adapter?.setOnItemClickListener { quickAdapter, _, position ->
            if (rechargeRecyclerView.isEnabled) {
                payType = 1
                val data = quickAdapter.getItem(position)
                if (data is RechargeConfigProtocol.MoneyBean) {
                    showPayDialog(data)
                }
            }
        }

        rechargeRecyclerView.apply {
            // 不可点击
            isEnabled = false
            // Three amounts per row.
            layoutManager = GridLayoutManager(this@RechargeActivity, 3)
            adapter = this@RechargeActivity.adapter
            addItemDecoration(ItemSpacingDecoration())
        }

    }

    /**
     * 刷新支付View
     */
    private fun refreshPayView(contentView: View?) {
        // refreshPayView returns from the type picker to the summary panel and relabels the
        // selected method. A payType other than 1, 2 or 3 leaves the label unchanged.
        contentView?.findViewById<View>(R.id.payLayout)?.visibility = View.VISIBLE
        contentView?.findViewById<View>(R.id.payTypeLayout)?.visibility = View.INVISIBLE
        val selectTypeTextView = contentView?.findViewById<TextView>(R.id.selectTypeTextView)
        when (payType) {
            1 -> selectTypeTextView?.text = "Q码支付"
            2 -> selectTypeTextView?.text = "微信支付"
            3 -> selectTypeTextView?.text = "支付宝支付"
        }
    }

    /**
     * 立即购买 Pay
     */
    private fun showPayDialog(data: RechargeConfigProtocol.MoneyBean) {
        // A new dialog is built on every tap, so its listeners close over this one amount.
        val dialog = MaterialDialog.Builder(this)
                .customView(R.layout.dialog_pay,false)
                .canceledOnTouchOutside(false)
                .backgroundColor(-1)
                .build()
        val rechargeMoneyTextView: TextView? = dialog?.customView?.findViewById(R.id.rechargeMoneyTextView)
        // The dialog shows actualAmount, while the pay actions below send data.amount.
        rechargeMoneyTextView?.text = MoneyFormatter.format(data.actualAmount) + "元"

        val payLayout: View? = dialog?.customView?.findViewById(R.id.payLayout)
        val payTypeLayout: View? = dialog?.customView?.findViewById(R.id.payTypeLayout)


        // The dialog opens on the summary panel. selectTypeLayout switches to the method picker
        // and backImageView switches back, so only one panel is visible at a time.
        payLayout?.visibility = View.VISIBLE
        payTypeLayout?.visibility = View.INVISIBLE

        dialog?.customView?.findViewById<View>(R.id.selectTypeLayout)?.setOnClickListener {
            payLayout?.visibility = View.INVISIBLE
            payTypeLayout?.visibility = View.VISIBLE
        }
        dialog?.customView?.findViewById<View>(R.id.backImageView)?.setOnClickListener {
            payLayout?.visibility = View.VISIBLE
            payTypeLayout?.visibility = View.INVISIBLE
        }
        // The dialog is dismissed before the dispatch on payType. Type 1 opens PayActivity with
        // the phone and amount. Types 2 and 3 create an order whose JSON goes to
        // Pingpp.createPayment, and the outcome returns in onActivityResult.
        dialog?.customView?.findViewById<View>(R.id.payTextView)?.setOnClickListener {
            dialog.dismiss()
            when (payType) {
                1 -> PayActivity.start(this@RechargeActivity,phoneNumberEditText.text.toString(), "" + data.amount);
                // payType 2 sends channel code 3 to createRecharge.
                2 -> RechargeRepository
                        .createRecharge(
                                phoneNumberEditText.text.toString(),
                                "" + data.amount, 3)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe({ t: JsonObject ->
                            com.pingplusplus.android.Pingpp.createPayment(this@RechargeActivity, t.toString())
                        }, { throwable -> this@RechargeActivity.handleError(throwable) })
                // payType 3 sends channel code 2, so the two codes are crossed relative to
                // payType.
                3 -> RechargeRepository
                        .createRecharge(
                                phoneNumberEditText.text.toString(),
                                "" + data.amount, 2)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe({ t: JsonObject ->
                            com.pingplusplus.android.Pingpp.createPayment(this@RechargeActivity, t.toString())
                        }, { throwable -> this@RechargeActivity.handleError(throwable) })
            }
        }

        dialog?.customView?.findViewById<View>(R.id.closeImageView)?.setOnClickListener {
            dialog.dismiss()
        }

        // Each method row sets payType and calls refreshPayView to return to the summary panel
        // with the new label.
        dialog?.customView?.findViewById<View>(R.id.typeCodeLayout)?.setOnClickListener {
            payType = 1
            refreshPayView(dialog.customView)
        }

        val typeWeixinLayout: View? = dialog?.customView?.findViewById(R.id.typeWeixinLayout)
        // The WeChat row is hidden, so through this dialog payType can only become 1 or 3.
        typeWeixinLayout?.visibility = View.GONE
        typeWeixinLayout?.setOnClickListener {
            payType = 2
            refreshPayView(dialog.customView)
        }

        dialog?.customView?.findViewById<View>(R.id.typeAlipayLayout)?.setOnClickListener {
            payType = 3
            refreshPayView(dialog.customView)
        }
        dialog?.show()
    }

    // Two request codes are handled here: the Pingpp payment result and the contacts pick.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 支付页面返回处理
        if (requestCode == com.pingplusplus.android.Pingpp.REQUEST_CODE_PAYMENT) {
            // pay_result is compared without regard to case. A null value or an unknown value
            // falls through to the error branch.
            val result = data?.extras?.getString("pay_result")

            when {
                "success".equals(result, true) -> {
                    showLongToast(this@RechargeActivity, "充值成功！")
                    // A successful payment also posts a logout event through EventBusPoster.
                    EventBusPoster.postLogoutEvent()
                }
                "cancel".equals(result, true) -> showLongToast(this@RechargeActivity, "取消支付！")
                else -> {
                    // 错误信息
                    var errorMsg = data?.extras?.getString("error_msg")
                    var extraMsg = data?.extras?.getString("extra_msg")
                    // error_msg is preferred. If it is null or blank, extra_msg is shown instead,
                    // and extra_msg may itself be null.
                    if (errorMsg == null || errorMsg.isBlank()) {
                        showLongToast(this@RechargeActivity, extraMsg)
                    } else {
                        showLongToast(this@RechargeActivity, errorMsg)
                    }
                }
            }
        } else if (requestCode == requestCodeContacts && resultCode == Activity.RESULT_OK) {
            // The pick is used only on RESULT_OK. Setting the trimmed number runs onTextChanged,
            // so the lookup happens exactly as if the user had typed it.
            phoneNumberEditText.setText(data?.getStringExtra("phone_number")?.trim())
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    // The amount configuration is requested once per activity instance, and the request is tied to
    // DESTROY.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 請求網絡
        RechargeRepository
                .getRechargeConfig()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    // The list is refilled in place because the adapter holds this same moneyList
                    // instance. A null list from the server leaves the grid empty.
                    moneyList.clear()
                    val list = it.list
                    if (list != null) {
                        moneyList.addAll(list)
                    }
                    // The safe call skips the refresh if the adapter has not been created yet.
                    adapter?.notifyDataSetChanged()
                }, { this@RechargeActivity.handleError(it) })
    }

    // Gives each grid cell a bottom gap and equal side gaps. Neighbouring cells end up about 10dp
    // apart horizontally (5dp + 5dp), matching the 10dp vertical gap.
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
            super.getItemOffsets(outRect, view, parent, state)
            // The values are converted from dp to pixels. For example, at a density of 3, 10dp is
            // 30px and 5dp is 15px.
            outRect?.bottom = SizeUtils.dp2px(10f)
            val side = SizeUtils.dp2px(5f)
            outRect?.left = side
            outRect?.right = side
        }

    }
}
