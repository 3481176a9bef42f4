package com.taobao.nanocompose.megability.utils

import java.util.UUID

/**
 * Puts value under key only when it is not null, so reported arguments list just what was given.
 */
fun MutableMap<String, in Any>.addParameterIfPresent(key: String, value: Any?) {
    if (value != null) {
        put(key, value)
    }
}

/**
 * A new id for one ability object, under which its calls and clean-up are tracked.
 */
fun generateInstanceId(): String = UUID.randomUUID().toString()

/**
 * The same as [MutableMap.addParameterIfPresent], for callers that pass the map first.
 */
@JvmName("addParameterIfPresentTo")
fun addParameterIfPresent(map: MutableMap<String, in Any>, key: String, value: Any?) {
    map.addParameterIfPresent(key, value)
}
