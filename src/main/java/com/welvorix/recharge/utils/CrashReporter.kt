package com.welvorix.recharge.utils

import android.content.Context
import android.util.Log

object CrashReporter {

    /**
     * Records a failure that the app recovers from, so it is not lost when the screen carries on.
     */
    fun report(context: Context, throwable: Throwable) {
        Log.e("CrashReporter", context.packageName + ": " + throwable.message, throwable)
    }
}
