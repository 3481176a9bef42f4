/*
 * Captures the Paint settings that change how text measures into a mutable key. Its equality and
 * hash cover all six fields, so equal settings map to the same cache entry.
 */
package com.taobao.android.megadesign.countdownview

import android.graphics.Paint
import android.graphics.Typeface

import java.util.Objects

class PaintMeasurementKey {
    var textSize = 0f
    var typeface: Typeface? = null
    var textScaleX = 0f
    var textSkewX = 0f
    var fakeBoldText = false
    var letterSpacing = 0f
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as PaintMeasurementKey
        return that.textSize == textSize && that.textScaleX == textScaleX && that.textSkewX == textSkewX &&
                fakeBoldText == that.fakeBoldText && that.letterSpacing == letterSpacing && typeface == that.typeface
    }

    override fun hashCode(): Int {
        return Objects.hash(textSize, typeface, textScaleX, textSkewX, fakeBoldText, letterSpacing)
    }

    /**
     * Overwrites all six fields in place and returns this, so one instance, such as the pooled
     * key, can be refilled for each lookup without allocating.
     */
    fun setUp(paint: Paint): PaintMeasurementKey {
        textSize = paint.textSize
        typeface = paint.typeface
        textScaleX = paint.textScaleX
        textSkewX = paint.textSkewX
        fakeBoldText = paint.isFakeBoldText
        letterSpacing = paint.letterSpacing
        return this
    }
}
