@file:JvmName("g")

package kotlin.a

/**
 * Returns the last valid index for elements in this list.
 */
public fun <T> List<T>.a(): Int = this.size - 1
