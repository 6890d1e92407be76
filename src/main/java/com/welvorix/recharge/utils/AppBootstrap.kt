/*
 * Runs startup steps: resets HeaderInterceptor state through resetSt, then posts the login event.
 */
package com.welvorix.recharge.utils

import android.content.Context
import com.welvorix.recharge.retrofit.client.HeaderInterceptor

object AppBootstrap {

    fun initialize(context: Context) {
        HeaderInterceptor.resetSt()
        EventBusPoster.postLoginEvent()
    }
}
