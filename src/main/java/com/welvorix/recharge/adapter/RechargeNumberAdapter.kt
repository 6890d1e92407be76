/*
 * Binds each recharge amount option to one item row, filling two text views with the formatted
 * face amount and the formatted selling price. Both values go through MoneyFormatter.format.
 */
package com.welvorix.recharge.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvorix.recharge.R
import com.welvorix.recharge.protocol.RechargeConfigProtocol.MoneyBean
import com.welvorix.recharge.utils.MoneyFormatter

class RechargeNumberAdapter(data: List<MoneyBean>) :
    BaseQuickAdapter<MoneyBean, BaseViewHolder>(R.layout.item_recharge_number, data) {

    /**
     * Both parameters are nullable. A null holder skips both assignments, and a null item passes
     * null amounts to MoneyFormatter.format.
     */
    override fun convert(helper: BaseViewHolder?, item: MoneyBean?) {
        helper?.getView<TextView>(R.id.moneyTextView)
            ?.text = "${MoneyFormatter.format(item?.amount)}元"
        helper?.getView<TextView>(R.id.actualMoneyTextView)
            ?.text = "售价${MoneyFormatter.format(item?.actualAmount)}元"
    }

}
