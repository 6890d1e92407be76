/*
 * Shows a paged list of phone recharge records with pull-to-refresh and load-more on scroll. Both
 * paths go through fetchRecords. A refresh passes reset = true and asks for offset 0, while
 * stopping with the last row on screen asks for the next offset, but only if the previous page
 * came back full. Each reply updates the shared records list that the adapter displays. The
 * loading flag stops scroll events from starting a second page request while one is still pending.
 */
package com.welvorix.recharge

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import com.blankj.utilcode.util.SizeUtils
import com.welvorix.recharge.adapter.RechargeRecordAdapter
import com.welvorix.recharge.protocol.RechargeRecordProtocol
import com.welvorix.recharge.retrofit.repository.RechargeRepository
import com.trello.rxlifecycle2.android.ActivityEvent
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.header.MaterialHeader
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_transfer_record.*

class RechargeRecordActivity : BaseActivity() {

  companion object {

    /**
     * Lives in the companion object, so every instance shares it. It is both the request size and
     * the count a reply must reach for hasMore to stay true.
     */
    private var pageSize = 20

    fun start(context: Context) {
      context.startActivity(Intent(context, RechargeRecordActivity::class.java))
    }
  }

  private var loading = false
  // Holds the offset of the last page loaded, not a page number, and 0 means the first page.
  private var page = 0
  private var hasMore = false
  private val records = arrayListOf<RechargeRecordProtocol>()
  private var adapter: RechargeRecordAdapter? = null

  override fun getLayoutId(): Int {
    return R.layout.activity_transfer_record
  }

  override fun initData(bundle: Bundle?) {
  }

  override fun initView(bundle: Bundle?) {

    setTitleText("手机充值记录")

    adapter = RechargeRecordAdapter(records)
    recordListView.adapter = adapter

    recordListView.setOnScrollListener(object : AbsListView.OnScrollListener {
      override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        when (scrollState) {
          AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
            // 滚动停止后判断是否已滑动到底部，是则加载下一页
            if (view != null) {
              // This holds only when the final row is on screen: with 20 rows loaded, position 19
              // must be visible.
              if (view.lastVisiblePosition == view.count - 1) {
                if (hasMore && !loading) {
                  fetchRecords(false)
                }
              }
            }
          }
        }
      }

      override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

      }
    })

    val header = MaterialHeader(this)
    header.setColorSchemeColors(intArrayOf(Color.parseColor("#00B25E")))
    header.layoutParams = PtrFrameLayout.LayoutParams(-1, -2)
    header.setPadding(0, SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f))
    header.setPtrFrameLayout(refreshLayout)

    refreshLayout.headerView = header
    refreshLayout.addPtrUIHandler(header)
    refreshLayout.setPullToRefresh(true)
    refreshLayout.setPtrHandler(object : PtrDefaultHandler() {
      override fun onRefreshBegin(layout: PtrFrameLayout?) {
        fetchRecords(true)
      }

      override fun checkCanDoRefresh(layout: PtrFrameLayout?, content: View?, header: View?): Boolean {
        // Refresh is allowed only when the list is scrolled to its top, so pulling down in the
        // middle of the list scrolls it instead of refreshing.
        return PtrDefaultHandler.checkContentCanBePulledDown(layout, recordListView, header)
      }
    })

    refreshLayout.setPinContent(true)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // 稍作延迟后自动刷新，加载第一页数据
    refreshLayout.postDelayed(object : Runnable {
      override fun run() {
        // autoRefresh triggers onRefreshBegin, which loads the first page through
        // fetchRecords(true).
        refreshLayout.autoRefresh()
      }
    }, 50)
  }

  private fun fetchRecords(reset: Boolean) {

    loading = true
    // Because page stores the previous offset, successive loads step by pageSize: 0, then 0 + 20 =
    // 20, then 20 + 20 = 40.
    val offset = if (reset) 0 else (page + pageSize)

    RechargeRepository
        .getRechargeRecords(offset, pageSize)
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .doAfterNext {
          // doAfterNext runs after the subscriber below has updated records, so the empty view
          // matches the new contents. It does not run when the request fails.
          val emptyLayout: View? = findViewById(R.id.dataEmptyLayout)
          emptyLayout?.visibility = if (records.size == 0) View.VISIBLE else View.GONE
        }
        .subscribe(Consumer {
          page = offset
          val list = it.list
          // A short or null page ends paging: a reply of 20 rows keeps hasMore true, while 7 rows
          // sets it false.
          hasMore = list != null && list.size == pageSize
          loading = false
          // Clearing only at offset 0 lets a refresh replace the list while later pages append to
          // it.
          if (page == 0) {
            records.clear()
          }
          it.list?.let { newRecords ->
            records.addAll(newRecords)
          }
          adapter?.notifyDataSetChanged()

          refreshLayout.refreshComplete()
        }, Consumer {
          // Cleared on failure as well, otherwise loading would stay true and block every later
          // scroll load.
          loading = false
          handleError(it)
          refreshLayout.refreshComplete()
        })
  }

}
