/*
 * Initialises the utility library with the application context at startup.
 */
package com.welvorix.recharge

import android.app.Application
import com.blankj.utilcode.util.Utils

class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }
}
