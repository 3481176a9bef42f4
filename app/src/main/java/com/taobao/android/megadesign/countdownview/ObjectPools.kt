/*
 * Keeps single shared drawing helpers and one measurement key, so callers reuse them instead of
 * allocating new ones each time.
 */
package com.taobao.android.megadesign.countdownview

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

object ObjectPools {
    val sBackgroundRectF = RectF()
    val sTextBounds = Rect()
    val fontMetrics = Paint.FontMetrics()
    val DEFAULT_COLOR = Color.BLACK
    val sPaintMeasurementKey = PaintMeasurementKey()
}
