/*
 * Converts text to uppercase toneless Hanyu Pinyin and derives a one-letter index key from it.
 * getInitial builds on toPinyinUpper, which skips whitespace and passes through unchanged any
 * character without a reading or whose conversion throws.
 */
package com.welvorix.recharge.utils

import java.util.Locale
import java.util.regex.Pattern
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat

object PinyinInitials {
    private val pinyinFormat = HanyuPinyinOutputFormat().apply {
        caseType = net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE
        toneType = net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE
    }

    fun getInitial(content: String): String {
        val pinyin = toPinyinUpper(content)
        // Empty or all-whitespace input has no initial.
        if (pinyin.isBlank()) {
            return "#"
        }
        val first = pinyin.substring(0, 1)
        // Only the first character is tested, so text beginning with a digit, such as "9x", gives
        // "#".
        return if (Pattern.compile("^[A-Za-z]+$").matcher(first).matches()) first else "#"
    }

    fun toPinyinUpper(content: String): String {
        val builder = StringBuilder()
        content.toCharArray().forEach { char ->
            if (!char.isWhitespace()) {
                try {
                    val pinyinArray = PinyinHelper.toHanyuPinyinStringArray(
                        char,
                        pinyinFormat
                    )
                    if (pinyinArray != null) {
                        // Characters with several readings contribute only the first one.
                        builder.append(pinyinArray[0])
                    } else {
                        builder.append(char)
                    }
                } catch (e: Exception) {
                    builder.append(char)
                }
            }
        }
        // This also uppercases Latin letters that were passed through, so "ab" becomes "AB".
        return builder.toString().uppercase(Locale.getDefault())
    }
}
