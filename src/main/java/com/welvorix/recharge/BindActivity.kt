/*
 * Shows a transfer screen whose tips text comes from an optional intent extra set by start, with a
 * string resource used when the extra is absent or blank. One text view opens an explanatory web
 * page through an ACTION_VIEW intent, and another launches a separate installed app by its package
 * name.
 */
package com.welvorix.recharge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.welvorix.recharge.utils.CrashReporter

class BindActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_bind

    override fun initData(savedInstanceState: Bundle?) {
        tipsText = intent?.getStringExtra(tipsKey)
    }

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

    private var tipsText: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        setTitleText("Q码转让")
        // A missing extra and a blank one both fall back to bind_tips, so callers may pass null or
        // an empty string.
        findViewById<TextView>(R.id.tipsTextView).text = tipsText?.let {
            if (it.isNotBlank()) {
                it
            } else {
                getString(R.string.bind_tips)
            }
        } ?: getString(R.string.bind_tips)
        findViewById<TextView>(R.id.explainTextView).setOnClickListener {
            openUrl(this, "http://cdn.app.example/qfc/h5/subscribe.html")
        }
        findViewById<TextView>(R.id.bindTextView).setOnClickListener {
            AppUtils.launchApp("com.tencent.mm")
        }
    }

    companion object Starter {
        private val tipsKey = "params_tips"

        fun start(context: Context, tips: String?) {
            val intent = Intent(context, BindActivity::class.java)
            // A null tips leaves the extra unset, and initData then reads null.
            tips?.let {
                intent.putExtra(tipsKey, it)
            }
            context.startActivity(intent)
        }
    }
}
