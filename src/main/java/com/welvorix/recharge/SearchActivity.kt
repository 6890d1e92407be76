/*
 * Lets the user type a Q code and look it up. A text watcher shows the clear icon whenever there
 * is text and enables the search button only at exactly 16 characters. A click sends the trimmed
 * text to RechargeRepository.getQCodeInfo. On success it opens SearchResultActivity with the
 * result, and on failure it passes the error to handleError.
 */
package com.welvorix.recharge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.welvorix.recharge.retrofit.repository.RechargeRepository
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {

  companion object {
    fun start(context: Context) {
      context.startActivity(Intent(context, SearchActivity::class.java))
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_search
  }

  override fun initData(bundle: Bundle?) {
  }

  override fun initView(bundle: Bundle?) {
    setTitleText("Q码查询")

    searchEditText.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(editable: Editable?) {
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        clearImageView.visibility = if (s == null || s.isEmpty()) View.GONE else View.VISIBLE
        // The length check counts the raw text, spaces included, while the click handler sends
        // value.trim().
        searchTextView.isEnabled = s != null && s.length == 16
      }
    })

    clearImageView.visibility = View.GONE
    clearImageView.setOnClickListener { searchEditText.setText("") }

    searchTextView.isEnabled = false
    searchTextView.setOnClickListener {
      val value = searchEditText.text.toString()
      RechargeRepository.getQCodeInfo(value.trim())
          .compose(bindUntilEvent(ActivityEvent.DESTROY))
          .subscribe(Consumer {
            SearchResultActivity.start(this@SearchActivity, it)
          }, Consumer {
            handleError(it)
          });
    }
  }
}
