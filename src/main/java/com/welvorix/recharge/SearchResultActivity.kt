/*
 * Displays a Q code lookup result. start stores it as a parcelable extra under "params_info", but
 * only when it is non-null, and initData reads it back from the same key. initView sets the source
 * and status text, then chooses the card colour and the four value fields by state. State 1 shows
 * amount and end time on green, and state 2 shows channel and use time on grey.
 */
package com.welvorix.recharge

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.welvorix.recharge.protocol.QCodeInfoProtocol
import com.welvorix.recharge.utils.MoneyFormatter
import kotlinx.android.synthetic.main.activity_search_result.*

class SearchResultActivity : BaseActivity() {

  companion object {

    fun start(context: Context, info: QCodeInfoProtocol?) {
      val intent = Intent(context, SearchResultActivity::class.java)
      // Without the extra, initData leaves info null and initView sets only the title.
      if (info != null) {
        intent.putExtra("params_info", info);
      }
      context.startActivity(intent)
    }
  }

  // 成功充值的颜色
  private val successColor: Int by lazy { Color.parseColor("#00B25E") }

  // 异常状态的颜色
  private val failureColor: Int by lazy { Color.parseColor("#999999") }
  private var info: QCodeInfoProtocol? = null

  override fun getLayoutId(): Int {
    return R.layout.activity_search_result
  }

  override fun initData(bundle: Bundle?) {
    info = intent?.getParcelableExtra<QCodeInfoProtocol>("params_info")
  }

  override fun initView(bundle: Bundle?) {
    setTitleText("Q码查询结果")

    info?.let {
      sourceTextView.text = it.appText + it.app
      statusTextView.text = it.stateText
      // Any state other than 1 or 2 keeps the layout's card colour and leaves textView1 to
      // textView4 unchanged, so only the source and status text are filled.
      when (it.state) {
        1 -> { // Q码充值成功
          contentCardView.setCardBackgroundColor(successColor)
          textView1.text = it.amountText
          textView2.text = it.endTimeText
          // MoneyFormatter's output gets the suffix 元, the yuan unit.
          textView3.text = "${MoneyFormatter.format(it.amount)}元"
          textView4.text = it.endTime
        }
        2 -> { // 异常
          contentCardView.setCardBackgroundColor(failureColor)
          textView1.text = it.useChannelText
          textView2.text = it.useTimeText
          textView3.text = it.useChannel
          textView4.text = it.useTime
        }
      }
    }
  }
}
