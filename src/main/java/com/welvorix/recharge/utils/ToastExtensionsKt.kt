package com.welvorix.recharge.utils

import android.content.Context
import com.blankj.utilcode.util.ToastUtils

public fun Context.showLongToast(message: String?) {
    // The empty array passes no format arguments, so the message is shown as given.
    ToastUtils.showLong(message, *emptyArray<Any>())
}

public fun Context.showShortToast(message: String?) {
    ToastUtils.showShort(message, *emptyArray<Any>())
}
