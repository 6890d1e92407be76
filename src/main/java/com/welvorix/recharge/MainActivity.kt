/*
 * Home screen that sends taps to the recharge, about, transfer and search screens, shows the
 * Android ID and copies it, and checks for an app upgrade on every resume. When the version
 * response asks for an upgrade, a dialog opens. Confirming it, with network and storage
 * permission, starts UpgradeTask, which downloads through FileDownloader. ProgressHandler receives
 * that download's progress messages on the main thread and drives the shared progress dialog. Both
 * helper classes hold the activity only through a weak reference.
 */
package com.welvorix.recharge

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.welvorix.recharge.protocol.VersionCheckProtocol
import com.welvorix.recharge.retrofit.repository.RechargeRepository
import com.welvorix.recharge.utils.CrashReporter
import com.welvorix.recharge.utils.EventBusPoster
import com.welvorix.recharge.utils.FileDownloader
import com.welvorix.recharge.utils.showLongToast
import com.welvorix.recharge.utils.showShortToast
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_main.*
import java.io.File
import java.lang.ref.WeakReference

class MainActivity : BaseActivity() {

    private var upgradeDialog: Dialog? = null   // 更新提示框
    private var downloadProgressDialog: ProgressDialog? = null // 进度条
    /**
     * Time in ms of the last back press that showed the exit hint; it stays zero until the first
     * press, so the first press always shows the hint.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Created in initData and passed to each UpgradeTask, so FileDownloader can post progress
     * messages back to ProgressHandler.
     */
    private var handler: Handler? = null    // 下载更新时的handle

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initData(savedInstanceState: Bundle?) {
        handler = ProgressHandler(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        rechargeImageView.setOnClickListener {
            RechargeActivity.start(this)
        }

        aboutImageView.setOnClickListener {
            AboutActivity.start(this)
        }

        transferTextView.setOnClickListener {
            checkBindStatus()
        }

        searchTextView.setOnClickListener {
            SearchActivity.start(this)
        }

        // The copy button below reads the Android ID again rather than taking this label's text.
        deviceIdTextView.text = "唯一识别码：" + DeviceUtils.getAndroidID()
        copyTextView.setOnClickListener {
            copyToClipboard(DeviceUtils.getAndroidID())
        }
    }

    /**
     * 再按一次返回键退出程序
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only a back-key down event is examined; every other key goes straight to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            val currentTime = System.currentTimeMillis()
            // Two presses within 2000 ms count as an exit. A press at 10000 ms shows the hint and
            // stores the time. A second press at 11500 ms gives 1500, which is not above 2000, so
            // it posts the login event and falls through to the default back handling. Returning
            // true on the first press consumes it, so the screen stays open.
            if (currentTime - lastBackPressTime > 2000) {
                showShortToast(this, "再按一次退出程序")
                lastBackPressTime = System.currentTimeMillis()
                return true
            } else {
                EventBusPoster.postLoginEvent()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen repeats the version check;
        // showUpgradeDialog keeps repeated checks from stacking dialogs.
        checkVersion()
    }

    /**
     * 显示更新对话框
     */
    private fun showUpgradeDialog(updateProtocol: VersionCheckProtocol) {
        // A dialog opens only when the response asks for an upgrade and neither the upgrade dialog
        // nor the download progress dialog is showing. Repeated resumes therefore neither stack
        // dialogs nor interrupt a running download.
        if (updateProtocol.upgrade
                && ((upgradeDialog == null) || (upgradeDialog != null && !upgradeDialog!!.isShowing))
                && (downloadProgressDialog == null || (downloadProgressDialog != null && !downloadProgressDialog!!.isShowing))) {
            val builder = MaterialDialog.Builder(this)
                    .backgroundColor(-1)
                    .content(Html.fromHtml(updateProtocol.upgrade_msg))
                    .positiveText("确定")
                    .onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                        if (NetworkUtils.isConnected()) {
                            // Storage permission is requested at confirm time and the download
                            // starts only if it is granted; the upgrade dialog is dismissed first,
                            // so only the progress dialog remains.
                            RxPermissions(this)
                                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe({
                                        if (it) {
                                            upgradeDialog?.dismiss()
                                            UpgradeTask(this, handler).execute(updateProtocol.url)
                                        } else {
                                            showLongToast(this, "请检查存储权限是否开启！")
                                        }
                                    }, {
                                        showLongToast(this, "请检查存储权限是否开启！")
                                        CrashReporter.report(applicationContext, it)
                                    })
                        } else {
                            showLongToast(this, "未连接到网络.")
                        }
                    })

            // A forced upgrade gets no cancel button. With cancelable set to false below, back
            // presses and outside taps cannot close the dialog either.
            if (!updateProtocol.force) {
                builder.negativeText("取消")
            }

            builder.cancelable(false)
            upgradeDialog = builder.build()
            upgradeDialog?.show()
        }
    }

    /**
     * 检测是否已绑定
     */
    private fun checkBindStatus() {
        // The server's answer decides the route: a bound account opens the transfer screen, and
        // any other account opens the bind screen with the server's tips text.
        RechargeRepository.checkBind()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    if (it.isBind) {
                        TransferActivity.start(this)
                    } else {
                        BindActivity.start(this, it.tips)
                    }
                }, {
                    handleError(it)
                })
    }

    /**
     * 检测是否有新版本更新
     */
    private fun checkVersion() {
        // Errors from the version check are dropped, so a failed check shows nothing and the next
        // resume tries again.
        RechargeRepository.checkVersion()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    showUpgradeDialog(it)
                }, { })
    }

    private fun copyToClipboard(s: String) {
        // An empty ID gets an error toast instead of an empty clip.
        if (TextUtils.isEmpty(s)) {
            showLongToast(this, "未获取到需要的复制内容！")
        } else {
            // The clip is set only when the service casts to ClipboardManager.
            getSystemService(Context.CLIPBOARD_SERVICE).let {
                (it as? ClipboardManager)?.primaryClip = ClipData.newPlainText("text", s)
                showLongToast(this, "已复制！")
            }
        }
    }

    /**
     * 文件下载处理开始时显示的引导
     */
    private fun showDownloadProgress() {
        try {
            // The dialog is created on first use and then reused. dismissProgressDialog sets it to
            // null, so the next download after a dismissal gets a fresh dialog at 0 of 100.
            if (downloadProgressDialog == null) {
                downloadProgressDialog = ProgressDialog(this)
            }
            // Setup and show run only when the dialog is not already showing, so a second call
            // during a download leaves the current progress as it is.
            if (downloadProgressDialog != null && !downloadProgressDialog!!.isShowing) {
                downloadProgressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL) // 设置样式为水平进度条
                downloadProgressDialog?.setMessage("正在下载中....")   // 设置提示信息
                downloadProgressDialog?.setIcon(R.mipmap.ic_launcher) // 设置标题图标
                downloadProgressDialog?.progress = 0               // 设置当前进度为0
                downloadProgressDialog?.max = 100                  // 设置总进度
                downloadProgressDialog?.isIndeterminate = false    // 设置是否精确显示进度
                downloadProgressDialog?.setCancelable(false)       // 设置不可取消
                downloadProgressDialog?.show()                     // 显示
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Called from ProgressHandler for some message codes and from UpgradeTask when it finishes, so
     * it can run twice; once the field is null, the second call does nothing.
     */
    private fun dismissProgressDialog() {
        try {
            downloadProgressDialog?.dismiss()
            downloadProgressDialog = null
        } catch (e: Exception) {

        }
    }

    /**
     * 文件下载Task
     */
    private class UpgradeTask(activity: MainActivity, private val handler: Handler?) : AsyncTask<String, Void, Int>() {
        /**
         * FileDownloader receives only this name, and onDownloadResult installs from the
         * external-storage download folder under the same name, so the two uses must match.
         */
        private val fileName: String = "upgrade.apk" // 下载后的文件名
        /**
         * If the activity is destroyed during the download it can still be collected; the
         * callbacks then skip their UI work.
         */
        private val activityRef = WeakReference(activity)

        /**
         * Runs off the main thread and uses only the first parameter, the upgrade URL.
         */
        override fun doInBackground(vararg params: String?): Int? = downloadApk(params)

        private fun downloadApk(params: Array<out String?>): Int? = FileDownloader.downloadFile(handler, params[0], fileName)

        override fun onPostExecute(result: Int?) = onDownloadResult(result)

        private fun onDownloadResult(result: Int?) {
            super.onPostExecute(result)
            activityRef.get()?.dismissProgressDialog()
            // The downloader's result code picks the outcome: 25 shows a failure toast, 26
            // installs the downloaded file, and any other value only leaves the progress dialog
            // dismissed.
            if (result == 25) {
                activityRef.get()?.let { showLongToast(it, "更新文件下载失败，请稍候再试...") }
            } else if (result == 26) {
                // Installing does not use the activity, so it goes ahead even after the weak
                // reference has been cleared.
                AppUtils.installApp(File(Environment.getExternalStorageDirectory().toString() + "/download", fileName))
            }
        }

        override fun onPreExecute() {
            // Shows the progress dialog on the main thread before the background download starts.
            activityRef.get()?.showDownloadProgress()
            super.onPreExecute()
        }
    }

    /**
     * 文件下载Handle
     */
    private class ProgressHandler(activity: MainActivity) : Handler() {
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message?) {
            val activity = activityRef.get()
            // The codes come from FileDownloader through the handler given to UpgradeTask: 25 and
            // 27 close the progress dialog, 28 and 29 update it, and any other code is ignored.
            when (msg?.what) {
                25,
                27 -> // hide progress dialog.
                    activity?.dismissProgressDialog()

                28 -> {
                    // arg1 is the count so far and arg2 the total, both shown in Kb after dividing
                    // by 1024. A zero total skips the percentage and so avoids dividing by zero.
                    // The Long multiply keeps arg1 * 100 from overflowing Int. Example: 512000 of
                    // 1024000 gives 50, with the message 500Kb / 1000Kb.
                    if (msg.arg2 != 0) {
                        activity?.downloadProgressDialog?.progress = (msg.arg1 * 100L / msg.arg2).toInt()
                    }

                    activity?.downloadProgressDialog?.setMessage("下载中\t${msg.arg1 / 1024}Kb / ${msg.arg2 / 1024}Kb")
                }

                29 -> {
                    // Resets the bar to 0 but still shows the counts carried in the message.
                    activity?.downloadProgressDialog?.progress = 0
                    activity?.downloadProgressDialog?.setMessage("下载中\t${msg.arg1 / 1024}Kb / ${msg.arg2 / 1024}Kb")
                }

                else -> {
                }
            }
        }
    }
}
