/*
 * Converts a string-keyed map into an Android Bundle, building nested Bundles from nested maps by
 * recursion.
 */
package com.taobao.themis.utils

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log

@SuppressLint("LongLogTag")
object TMSBundleExt {
    const val TAG = "TMSBundleExt"
    fun mapToBundle(map: Map<String, Any>): Bundle =
            Bundle().apply {
                // One try covers the whole loop, so a thrown error stops the remaining entries. It
                // is logged under TAG, and the Bundle is returned with the entries put so far.
                try {
                    for ((key, value) in map) {
                        // Only the listed types are stored, and any other value is skipped without
                        // notice.
                        when (value) {
                            is String -> putString(key, value)
                            is Int -> putInt(key, value)
                            is Long -> putLong(key, value)
                            is Float -> putFloat(key, value)
                            is Double -> putDouble(key, value)
                            is Boolean -> putBoolean(key, value)
                            is Bundle -> putBundle(key, value)
                            is Map<*, *> -> putBundle(key, mapToBundle(value as Map<String, Any>))
                            else -> {
                            }
                        }
                    }
                } catch (th: Throwable) {
                    Log.e(TAG, "mapToBundle error", th)
                }
            }
}
