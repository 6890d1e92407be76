/*
 * Shared base for screens: onCreate registers with the default EventBus, sets the subclass layout,
 * applies dark status-bar icons, wires the top-left view to finish, and then calls initData before
 * initView. handleError turns request failures into a toast, or for an invalid login either
 * re-initialises through AppBootstrap or shows one reusable expiry alert. The progress and alert
 * dialogs are held as fields and dismissed in onDestroy along with the EventBus unregistration. A
 * posted LoginEvent finishes every instance still registered.
 */
package com.welvorix.recharge

import android.accounts.NetworkErrorException
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.JsonSyntaxException
import com.welvorix.recharge.dialog.LoginExpiredDialog
import com.welvorix.recharge.retrofit.exception.BusinessException
import com.welvorix.recharge.retrofit.exception.InvalidLoginException
import com.welvorix.recharge.utils.AppBootstrap
import com.welvorix.recharge.utils.EventBusPoster
import com.welvorix.recharge.utils.PreferenceHelper
import com.welvorix.recharge.utils.showLongToast
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.HttpException
import java.net.ConnectException
import java.net.UnknownHostException

abstract class BaseActivity : RxAppCompatActivity() {
    private val noNetworkMessage = "未连接到网络!"
    private val serverErrorMessage = "服务器内部错误!"
    private val requestErrorMessage = "数据请求出错!"
    private val businessErrorMessage = "数据返回出错, 请稍候再试..."
    private val parseErrorMessage = "数据解析出错, 请稍候再试..."

    protected abstract fun getLayoutId(): Int

    protected abstract fun initData(savedInstanceState: Bundle?)

    protected abstract fun initView(savedInstanceState: Bundle?)

    protected fun setTitleText(title: String) {
        (findViewById<View>(R.id.titleTextView) as? TextView)?.text = title
    }

    /**
     * A login failure first checks the ticket stored under key_basic_tgt; other errors go to a
     * toast message chosen by the ordered checks below.
     */
    fun handleError(throwable: Throwable) {
        println("throwable = [$throwable]")
        when (throwable) {
            is InvalidLoginException -> {
                PreferenceHelper.getPreference(this, "key_basic_tgt", "").let {
                    // An empty stored ticket or the WELVORIX_TGT_INVALID marker means there is
                    // nothing to renew, so the app re-initialises instead of prompting.
                    if (it.isEmpty() || it.equals("WELVORIX_TGT_INVALID")) {
                        AppBootstrap.initialize(this)
                    } else {
                        showAlert(throwable.localizedMessage)
                    }
                }
            }
            else -> {
                // Order matters because connectivity is checked first, so a JsonSyntaxException
                // while offline still shows the no-network message; a BusinessException without a
                // message falls back to the generic business text.
                val tips: String = when {
                    !NetworkUtils.isConnected() -> noNetworkMessage
                    throwable is BusinessException -> throwable.message ?: businessErrorMessage
                    throwable is UnknownHostException
                            || throwable is ConnectException
                            || throwable is HttpException
                            || throwable is NetworkErrorException -> serverErrorMessage
                    throwable is JsonSyntaxException -> parseErrorMessage
                    else -> requestErrorMessage
                }
                showLongToast(this, tips)
            }
        }
    }

    /**
     * Looks up a vendor window flag by reflection and calls setExtraFlags(value, mask) with the
     * flag as mask: value = flag turns it on and 0 turns it off. It returns true only if the
     * reflection succeeds, and on API 23+ it also sets the standard light-status-bar flags, or
     * resets systemUiVisibility when clearing. Any reflection failure is swallowed and gives
     * false, so on devices without these classes the call does nothing.
     */
    fun setMiuiStatusBarDark(activity: Activity, darkMode: Boolean): Boolean {
        var result = false
        val window = activity.window
        if (window != null) {
            val clazz = window.javaClass
            try {
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                val darkModeFlag = field.getInt(layoutParams)
                val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                if (darkMode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag)//状态栏黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag)//清除黑色字体
                }
                result = true
                if (Build.VERSION.SDK_INT >= 23) {
                    if (darkMode) {
                        activity.getWindow().decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    } else {
                        activity.getWindow().decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                    }
                }
            } catch (e: Exception) {

            }
        }
        return result
    }

    /**
     * Toggles a private dark-icon bit in the window attributes by reflection: OR sets it and AND
     * with the inverted bit clears it, leaving the other bits intact. The attributes have to be
     * written back with setAttributes to take effect, and false is returned when the fields do not
     * exist.
     */
    fun setMeizuStatusBarDark(window: Window?, dark: Boolean): Boolean {
        var result = false
        if (window != null) {
            try {
                val lp = window.attributes
                val darkFlag = WindowManager.LayoutParams::class.java
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java
                        .getDeclaredField("meizuFlags")
                darkFlag.setAccessible(true)
                meizuFlags.setAccessible(true)
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                if (dark) {
                    value = value or bit
                } else {
                    value = value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                window.setAttributes(lp)
                result = true
            } catch (e: Exception) {

            }

        }
        return result
    }

    /**
     * Returns null when the layout has no topRightTextView, so callers must handle a missing view.
     */
    protected fun setTopRightText(content: String): TextView? {
        val topRightTextView = (findViewById<View>(R.id.topRightTextView) as? TextView)?.apply {
            text = content
            visibility = View.VISIBLE
        }
        return topRightTextView
    }

    /**
     * Synchronized on the activity so that concurrent callers check and dismiss one at a time; any
     * exception from dismiss is ignored.
     */
    @Synchronized
    fun dismissProgress() {
        try {
            if (progressDialog != null && progressDialog?.isShowing ?: false) {
                progressDialog?.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    private var progressDialog: ProgressDialog? = null
    private var alertDialog: AlertDialog? = null

    protected fun showAlert(message: String) {
        // Any progress dialog is closed first so that it does not cover the alert.
        dismissProgress()
        try {
            // The alert is built once and then reused, so repeated login errors never stack
            // dialogs; the ?: true treats a null dialog as already showing, so it is skipped.
            if (alertDialog == null) {
                alertDialog = LoginExpiredDialog(this).create()
            }
            if (!(alertDialog?.isShowing ?: true)) {
                alertDialog?.setMessage(message)
                alertDialog?.show()
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // EventBus throws when an object is registered twice, so registration is guarded to
            // keep onCreate going.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
        }
        setContentView(getLayoutId())
        // API 23+ gets dark status-bar icons through the standard flag; the two vendor calls that
        // follow use their own mechanisms and return false where those are missing.
        if (Build.VERSION.SDK_INT >= 23) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        setMeizuStatusBarDark(window, true)
        setMiuiStatusBarDark(this, true)
        findViewById<View>(R.id.topLeftTextView)?.setOnClickListener {
            finish()
        }
        // initData runs before initView so that fields read from the intent are ready when the
        // views are bound.
        initData(savedInstanceState)
        initView(savedInstanceState)
    }

    /**
     * Each cleanup step is guarded separately, so a failure in one does not skip the others.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }
        try {
            progressDialog?.dismiss()
        } catch (e: Exception) {
        }
        try {
            alertDialog?.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Delivered on the main thread; any posted LoginEvent finishes this screen, so one post closes
     * every open BaseActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitEvent(exitEvent: EventBusPoster.LoginEvent) {
        finish()
    }
}
