/*
 * Formats numeric strings as money text with exactly two decimals in the default locale.
 */
package com.welvorix.recharge.utils

import java.text.NumberFormat

object MoneyFormatter {
    private val moneyFormat: NumberFormat = NumberFormat.getNumberInstance().apply {
        maximumFractionDigits = 2
        minimumFractionDigits = 2
    }

    fun format(value: String?): String {
        // Null or unparsable input such as "abc" gives "0.00"; "3.5" gives "3.50".
        val amount = value?.toDoubleOrNull() ?: return "0.00"
        return moneyFormat.format(amount)
    }
}
