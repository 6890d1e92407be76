/*
 * Rewrites each request before it is sent. It always adds a User-Agent and a JSON Accept header.
 * When the request carries a user-check header equal to true, it drops that marker and adds
 * signing headers. SignGenerator computes the sign from the form fields or GET query parameters
 * plus the current time. The ticket comes from the shared companion field st, which resetSt
 * clears.
 */
package com.welvorix.recharge.retrofit.client

import android.os.Build
import com.welvorix.recharge.utils.SignGenerator
import java.io.File
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val builder = request.newBuilder()

        var userAgent = System.getProperty("http.agent", Build.FINGERPRINT)
        // Keeps the text from the first space on, space included, so only the bracketed platform
        // part follows the app prefix; with no space the whole value is appended.
        val end = userAgent.indexOf(" ")
        if (end != -1) {
            userAgent = userAgent.substring(end)
        }
        builder.addHeader("User-Agent", "WELVORIX_RECHARGE" + File.separator + "1.0.0" + userAgent)
        builder.addHeader("Accept", "application/json")

        val needCheck = request.header("user-check")
        // toBoolean is true only for "true" in any letter case, so any other value leaves the
        // request unsigned.
        if (null != needCheck && needCheck.toBoolean()) {
            //sign the request parameters and attach the service ticket
            builder.removeHeader("user-check")
            val params = java.util.HashMap<String, String>()
            if (null != request.body() && request.body() is FormBody) {
                val body = request.body()
                if (body is FormBody) {
                    for (i in 0 until body.size()) {
                        val paramKey = body.name(i)
                        val paramValue = body.value(i)
                        params[paramKey] = paramValue
                    }
                }
            } else if ("GET".equals(request.method(), ignoreCase = true)) {
                val queryNames = request.url().queryParameterNames()
                if (queryNames != null) {
                    for (queryName in queryNames) {
                        var value: String? = request.url().queryParameter(queryName)
                        // A query name present without a value is signed as an empty string.
                        if (value == null) {
                            value = ""
                        }
                        params[queryName] = value
                    }
                }

            }
            // One timestamp feeds both the sign and the cas-client-time header, so the two always
            // agree.
            val now = System.currentTimeMillis()
            val signedString = SignGenerator.generateSign(now, params)
            if (null != signedString) {
                builder.addHeader("cas-client-sign", signedString)
            }
            builder.addHeader("cas-client-service", request.url().toString())
            builder.addHeader("cas-client-time", now.toString())
            builder.addHeader("cas-client-st", st)
        }

        val newRequest = builder.build()

        return chain.proceed(newRequest)
    }

    companion object {

        private val ST_INVALID = "WELVORIX_ST_INVALID"

        /**
         * Shared by every interceptor instance; until assigned, the invalid marker is what gets
         * sent.
         */
        var st = ST_INVALID

        fun resetSt() {
            st = ST_INVALID
        }
    }

}
