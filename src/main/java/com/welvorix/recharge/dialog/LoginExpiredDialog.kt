/*
 * Builds an alert that cannot be dismissed and says the login has expired. Its single confirm
 * button runs AppBootstrap.initialize with the builder's context.
 */
package com.welvorix.recharge.dialog

import android.app.AlertDialog
import android.content.Context
import com.welvorix.recharge.R
import com.welvorix.recharge.utils.AppBootstrap

class LoginExpiredDialog(context: Context) : AlertDialog.Builder(context, R.style.dialogTheme) {

    init {
        setTitle("登录状态过期")
        // Back presses and outside taps do not close the dialog, so the confirm button is the only
        // exit.
        setCancelable(false)
        setPositiveButton("确定") { _, _ ->
            redirectToLogin()
        }
    }

    private fun redirectToLogin() {
        AppBootstrap.initialize(context)
    }
}
