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

/**
 * The boolean under [key], read from a boolean or from "true"/"false" text; null when it is
 * missing or neither.
 */
fun com.alibaba.fastjson.JSONObject.getBooleanSafely(key: String): Boolean? {
    return when (val value = this[key]) {
        is Boolean -> value
        is String -> value.trim().lowercase().toBooleanStrictOrNull()
        else -> null
    }
}
