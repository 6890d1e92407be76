package com.welvorix.recharge.adapter

import android.widget.TextView
import com.a.a.a.a.a_2
import com.a.a.a.a.b_2
import com.welvorix.recharge.R
import com.welvorix.recharge.protocol.RechargeConfigProtocol.MoneyBean
import com.welvorix.recharge.utils.MoneyFormatter

class RechargeNumberAdapter(data: List<MoneyBean>) :
    a_2<MoneyBean, b_2>(R.layout.item_recharge_number, data) {

    /**
     * Shows the face amount and the sale price of one option, both passed through MoneyFormatter
     * and suffixed with 元.
     */
    override fun a(helper: b_2?, item: MoneyBean?) {
        helper?.a<TextView>(R.id.moneyTextView)
            ?.text = "${MoneyFormatter.format(item?.amount)}元"
        helper?.a<TextView>(R.id.actualMoneyTextView)
            ?.text = "售价${MoneyFormatter.format(item?.actualAmount)}元"
    }

}
