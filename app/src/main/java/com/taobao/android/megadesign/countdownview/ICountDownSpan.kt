package com.taobao.android.megadesign.countdownview

import android.graphics.Canvas

/**
 * One unit of a [MegaCountDown] (days, hours, ...): measured by [setUp], then drawn as its text
 * and the separator after it; each draw returns the x where the next piece starts.
 */
interface ICountDownSpan {
    var isShow: Boolean

    val maxHeight: Float

    val separatorWith: Int

    val textWidth: Int

    /** Measures the unit for [time]; returns false when nothing had to be prepared. */
    fun setUp(time: Long, isParentShow: Boolean): Boolean

    fun drawUnit(canvas: Canvas, startX: Int, centerY: Float): Int

    fun drawSeparator(canvas: Canvas, startX: Int, centerY: Float, topY: Float, bottomY: Float): Int

    fun setFormat(format: FormatOptions?)

    fun setStatic(isStatic: Boolean)
}
