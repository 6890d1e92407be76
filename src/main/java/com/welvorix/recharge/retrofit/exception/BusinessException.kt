/*
 * Exception carrying a server error code beside its message, defaulting to -1 and "no message".
 */
package com.welvorix.recharge.retrofit.exception

class BusinessException(private val code: String? = "-1", message: String? = "no message") : Exception(message)
