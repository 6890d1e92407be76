/*
 * Reads string values from the app's private shared preferences file.
 */
package com.welvorix.recharge.utils

import android.content.Context

object PreferenceHelper {
    private var prefName = "WELVORIX_RECHARGE"

    fun getPreference(context: Context?, key: String, defaultValue: String): String {
        // A null context or a missing key returns defaultValue.
        if(context != null) {
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                ?.getString(key, defaultValue) ?: defaultValue
        }
        return defaultValue
    }
}
