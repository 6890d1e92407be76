/*
 * Shows the user's transfer records as a paged list with pull-to-refresh and load-more at the
 * bottom. A refresh, including the automatic one shortly after creation, requests offset 0 and
 * replaces the list; scrolling to the last row and stopping requests the next page and appends it.
 * Each successful response updates the paging state, the shared list and the adapter, and then
 * toggles the empty view. hasMore and isLoading gate further load-more requests.
 */
package com.welvorix.recharge

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import com.blankj.utilcode.util.SizeUtils
import com.welvorix.recharge.adapter.TransferRecordAdapter
import com.welvorix.recharge.protocol.TransferRecordProtocol
import com.welvorix.recharge.retrofit.repository.RechargeRepository
import com.trello.rxlifecycle2.android.ActivityEvent
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.header.MaterialHeader
import kotlinx.android.synthetic.main.activity_transfer_record.*

class TransferRecordActivity : BaseActivity() {
    // This is the same list instance the adapter displays, so it is changed in place and followed
    // by notifyDataSetChanged.
    private val records = arrayListOf<TransferRecordProtocol>()
    private var adapter: TransferRecordAdapter? = null

    // Each request keeps its own requestOffset, so a refresh and a load-more in flight together
    // don't read each other's. lastOffset moves only when a page succeeds, so a failed page is
    // asked for again at the same offset.
    private var lastOffset: Int = 0
    // Stays false until a page comes back full, so no load-more runs before the first response.
    private var hasMore: Boolean = false
    private var isLoading: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_transfer_record
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleText("Q码转让记录")

        adapter = TransferRecordAdapter(records)
        recordListView.adapter = adapter
        recordListView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                when (scrollState) {
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                        // 最后一条
                        if (view != null && view.lastVisiblePosition == view.count - 1) {
                            if (hasMore && !isLoading) {
                                requestRecords(false)
                            }
                        }
                    }
                }
            }
        })
        refreshLayout.run {
            val header = MaterialHeader(this@TransferRecordActivity)
            header.setColorSchemeColors(intArrayOf(Color.parseColor("#00B25E")))
            header.layoutParams = PtrFrameLayout.LayoutParams(-1, -2)
            header.setPadding(0, SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f))
            header.setPtrFrameLayout(refreshLayout)
            setHeaderView(header)
            addPtrUIHandler(header)
            isPullToRefresh = true
            setPtrHandler(object : PtrDefaultHandler() {
                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    requestRecords(true)
                }
            })
            isPinContent = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // autoRefresh shows the header and triggers onRefreshBegin, so the first page loads
        // without the user pulling.
        refreshLayout.postDelayed({
            refreshLayout.autoRefresh();
        }, 50);
    }

    private fun requestRecords(isRefresh: Boolean) {
        isLoading = true
        // Example: after the first page lastOffset is 0, so load-more asks for offset 20; once
        // that succeeds lastOffset is 20 and the next request asks for 40.
        val requestOffset = if (isRefresh) {
            0
        } else {
            lastOffset + PAGE_SIZE
        }

        RechargeRepository.getTransferRecords(requestOffset, PAGE_SIZE)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doAfterNext {
                    findViewById<View>(R.id.dataEmptyLayout)?.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
                }
                .subscribe({
                    lastOffset = requestOffset
                    // A full page of 20 means more may follow; 13 items or a null list ends
                    // paging.
                    hasMore = it.list?.let {
                        it.size == PAGE_SIZE
                    } ?: false
                    isLoading = false

                    // Keyed on the committed offset, so only a successful offset-0 request wipes
                    // the old rows before the new ones are added.
                    if (lastOffset == 0) {
                        records.clear()
                    }
                    it.list?.run {
                        records.addAll(this)
                    }
                    adapter?.notifyDataSetChanged()

                    refreshLayout.refreshComplete()
                }, {
                    isLoading = false
                    handleError(it)
                    refreshLayout.refreshComplete()
                })
    }

    companion object {
        /**
         * Rows per request, which is also the offset step between pages and the full-page
         * threshold for hasMore.
         */
        private var PAGE_SIZE: Int = 20
                get() {
                    return field
                }

        fun start(context: Context) {
            val starter = Intent(context, TransferRecordActivity::class.java)
            context.startActivity(starter)
        }
    }
}
