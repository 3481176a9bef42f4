/*
 * Keeps a process-wide map from a paint's measurement key to the largest width among the digits 0
 * to 9, filled on first request and emptied only by clearCache.
 */
package com.taobao.android.megadesign.countdownview

import android.graphics.Paint

import me.ele.base.log.LogUtil2

/**
 * @Description 文字测量缓存
 */
object TextMeasurementCache {
    private const val TAG = "TextMeasurementCache"

    // 缓存最大数字宽度
    private val maxDigitWidthCache = hashMapOf<PaintMeasurementKey, Float>()

    /**
     * 获取最大数字宽度（带缓存）
     */
    fun getMaxDigitWidth(paint: Paint?): Float? {
        paint ?: return null
        // Lookup uses the shared key from ObjectPools, but a miss stores a fresh
        // PaintMeasurementKey, so the stored key is not the object that later lookups set up
        // again.
        val cacheKey = ObjectPools.sPaintMeasurementKey.setUp(paint)

        maxDigitWidthCache[cacheKey]?.let {
            LogUtil2.info(TAG, "getMaxDigitSize: cache hit")
            return it
        }

        // Takes the widest digit, e.g. widths 6.1 for '0' and 3.2 for '1' give at least 6.1. A
        // result of 0 becomes null and is not cached, so it is measured again on the next call.
        val maxWidth = ('0'..'9').fold(0f) { max, c ->
            max.coerceAtLeast(paint.measureText(c.toString()))
        }.takeIf { it > 0 }?.also {
            LogUtil2.info(TAG, "getMaxDigitSize: cache miss")
            maxDigitWidthCache[PaintMeasurementKey().setUp(paint)] = it
        }
        return if (maxWidth != null) {
            maxWidth
        } else {
            null
        }
    }

    fun clearCache() {
        maxDigitWidthCache.clear()
    }
}
