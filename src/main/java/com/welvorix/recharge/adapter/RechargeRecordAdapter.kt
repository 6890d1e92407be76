/*
 * Feeds a sticky-header list of recharge records and groups the rows under one header per calendar
 * month. getHeaderId turns each record's rechargeTime into a year-and-month key, so neighbouring
 * rows from the same month share one header. getHeaderView labels that header relative to the
 * device's current date. getView fills a reused row with the amount, time text, status text,
 * status colour and remark. Every lookup goes through getItem, which returns null when a position
 * is out of range.
 */
package com.welvorix.recharge.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.welvorix.recharge.R
import com.welvorix.recharge.protocol.RechargeRecordProtocol
import com.welvorix.recharge.utils.MoneyFormatter
import kotlinx.android.synthetic.main.item_transfer_record.view.*
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter
import java.util.Calendar

class RechargeRecordAdapter(private val data: List<RechargeRecordProtocol>) : BaseAdapter(), StickyListHeadersAdapter {

    override fun getHeaderId(position: Int): Long {
        val calendar = Calendar.getInstance()
        val item = getItem(position)
        calendar.timeInMillis = item?.rechargeTime ?: 0L
        // Calendar.MONTH is 0-based (0..11), so year*12+month gives each month its own key and
        // keeps the keys increasing in order. For example, year 10 with month 11 gives 131, and
        // year 11 with month 0 gives 132. A null record or time falls back to epoch 0.
        return calendar.get(Calendar.YEAR) * 12L + calendar.get(Calendar.MONTH)
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        var headerView = convertView

        if (headerView == null) {
            headerView = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_record_header,
                parent,
                false
            )
        }

        // If the header layout's root is not a TextView, the cast gives null and the header is
        // returned without any text.
        val headerTextView = headerView as? TextView

        val system = Calendar.getInstance()
        val recordTime = Calendar.getInstance()
        val item = getItem(position)
        // 设置记录时间
        recordTime.timeInMillis = item?.rechargeTime ?: 0L

        // 两个时间是否处于同一年
        val isSameYear = recordTime.get(Calendar.YEAR) == system.get(Calendar.YEAR)
        // 记录时间属于第几个月
        val itemMonth = recordTime.get(Calendar.MONTH)
        // 系统当前的月份数
        val systemMonth = system.get(Calendar.MONTH)

        // Worked cases: the current month shows 本月. An earlier month of the same year shows its
        // 1-based number, so month index 4 shows 5月. Any other year shows the year and the month
        // together. The comparison uses the clock at the moment the header is bound.
        if (isSameYear && itemMonth == systemMonth) {
            headerTextView?.text = "本月"
        } else if (isSameYear) {
            headerTextView?.text = "${itemMonth + 1}月"
        } else {
            headerTextView?.text =
                "${recordTime.get(Calendar.YEAR)}年${recordTime.get(Calendar.MONTH) + 1}月"
        }

        // At this point headerView is either the recycled view or the one just inflated.
        return headerView!!
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): RechargeRecordProtocol? {
        return data.getOrNull(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var rootView = convertView
        if (rootView == null) {
            rootView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_transfer_record,
                parent,
                false
            )
        }
        // Every field is set on each bind, because a recycled convertView still holds the previous
        // record's text.
        val item = getItem(position)
        rootView?.moneyTextView?.text = MoneyFormatter.format(item?.amount)
        rootView?.timeTextView?.text = item?.rechargeTimeText
        rootView?.statusTextView?.text = item?.statusText
        // Color.parseColor throws on a null or malformed colour string. The catch leaves the text
        // colour as it was.
        try {
            rootView?.statusTextView?.setTextColor(Color.parseColor(item?.color))
        } catch (e: Exception) {
        }

        rootView?.sourceTextView?.text = item?.remark
        return rootView
    }
}
