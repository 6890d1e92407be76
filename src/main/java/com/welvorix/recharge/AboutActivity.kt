/*
 * Shows an about screen whose phone and feedback entries are filled from a remote config that is
 * fetched on every resume. The config request is bound to the activity's destroy event, so results
 * arriving after destruction are dropped, and errors from it are ignored. The phone row dials
 * whatever text the phone view holds. The feedback row opens feedbackUrl only once a config
 * response has supplied a url.
 */
package com.welvorix.recharge

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.PhoneUtils
import com.welvorix.recharge.retrofit.repository.RechargeRepository
import com.welvorix.recharge.utils.CrashReporter
import com.trello.rxlifecycle2.android.ActivityEvent

@SuppressLint("CheckResult")
class AboutActivity : BaseActivity(){

    override fun getLayoutId()= R.layout.activity_about

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * Fires an ACTION_VIEW intent for the url; any failure to start it is passed to CrashReporter
     * instead of crashing the screen.
     */
    private fun openUrl(context: Activity, url: String) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        } catch (e: Exception) {
            CrashReporter.report(context, e)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleText("关于")
        val powerTextView = findViewById<TextView>(R.id.powerTextView)
        powerTextView.text = "Copyright © 2017-2018\n示例软件工作室"
        findViewById<RelativeLayout>(R.id.phoneLayout).setOnClickListener {
            val phoneTextView = findViewById<TextView>(R.id.phoneTextView)
            val phone = phoneTextView.text.toString()
            // The number is read back from the view text rather than from the config, and a blank
            // value skips dialing.
            if (phone.isNotBlank()) {
                PhoneUtils.dial(phone)
            }
        }
        findViewById<RelativeLayout>(R.id.feedbackLayout).setOnClickListener {
            if (feedbackUrl.isNotBlank()) {
                openUrl(this@AboutActivity, feedbackUrl)
            }
        }
    }

    private var feedbackUrl: String = ""

    override fun onResume() {
        super.onResume()
        // Item 0 of channelList provides the phone number, and item 1 provides the feedback url
        // and label; a missing list or item leaves those views unchanged.
        RechargeRepository.getAboutConfig().compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe({
            val channelList = it.channelList
            channelList?.getOrNull(0)?.value?.let {
                findViewById<TextView>(R.id.phoneTextView).text = it
            }
            channelList?.getOrNull(1)?.let {
                // A null url keeps the previous feedbackUrl, so a later response without a url
                // does not clear it.
                it.url?.let { feedbackUrl = it }
                findViewById<TextView>(R.id.feedbackGroupTextView).text = it.value
            }
        }, {
        })
    }

    companion object Starter {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
