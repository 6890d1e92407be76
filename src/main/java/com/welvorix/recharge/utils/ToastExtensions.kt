/*
 * Top-level helpers that show a message as a long or short toast through ToastUtils, with no
 * format arguments.
 */
package com.welvorix.recharge.utils

import android.content.Context
import com.blankj.utilcode.util.ToastUtils

public fun showLongToast(context: Context, message: String?) {
    ToastUtils.showLong(message, *emptyArray<Any>())
}

public fun showShortToast(context: Context, message: String?) {
    ToastUtils.showShort(message, *emptyArray<Any>())
}
