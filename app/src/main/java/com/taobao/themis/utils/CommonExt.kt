package com.taobao.themis.utils

/**
 * Check is positive integer
 * @return true is positive, otherwise false
 */
fun String?.isPositiveInt(): Boolean {
    // Null, unparsable, zero and negative input all yield false.
    return try {
        this?.toInt()?.let { it > 0 } ?: false
    } catch (e: Throwable) {
        false
    }
}
