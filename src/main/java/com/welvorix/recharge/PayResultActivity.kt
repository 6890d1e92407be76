/*
 * Shows the outcome of a recharge payment: a boolean passed in the launch intent chooses the
 * image, the status text and its color, and the button label. The button only closes the screen.
 * Callers open it through Launcher.start, which writes the flag under the key initView reads.
 */
package com.welvorix.recharge

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_pay_result.*

class PayResultActivity : BaseActivity() {

    // Lazy, so each color is parsed only when that outcome is shown.
    private val successColor: Int by lazy { Color.parseColor("#00B25E") }
    private val failureColor: Int by lazy { Color.parseColor("#EA4335") }

    private var success = false

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_result
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleText("充值结果")
        // The launcher passes the payment outcome under statusKey
        success = intent.getBooleanExtra(statusKey, false)
        // A launch without the extra falls back to false and shows the failure state.
        if (success) {
            statusImageView.setImageResource(R.mipmap.img_recharge_success)
            statusTextView.setTextColor(successColor)
            statusTextView.text = "充值成功"
            okTextView.text = "确定"
        } else {
            statusImageView.setImageResource(R.mipmap.img_recharge_failure)
            statusTextView.setTextColor(failureColor)
            statusTextView.text = "充值失败"
            okTextView.text = "返回"
        }

        okTextView.setOnClickListener {
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    companion object Launcher {

        /**
         * Both start and initView read this one constant, so writer and reader cannot drift apart.
         */
        private val statusKey = "params_status"

        fun start(context: Context, success: Boolean) {
            val intent = Intent(context, PayResultActivity::class.java)
            intent.putExtra(statusKey, success)
            context.startActivity(intent)
        }
    }
}
