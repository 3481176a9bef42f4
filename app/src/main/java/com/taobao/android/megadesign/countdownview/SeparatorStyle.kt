/*
 * Holds the look of the countdown's separator text: color, size, corner radius, font size, four
 * margins, background and typeface, plus the margin sums on each axis.
 */
package com.taobao.android.megadesign.countdownview

import android.graphics.Typeface

class SeparatorStyle {
    var textColor: Int = ObjectPools.DEFAULT_COLOR
    var width = -1f
    var height = -1f

    /**
     * 圆角弧度
     */
    var cornerRadius = -1

    /**
     * 文本大小
     */
    var fontSize = -1f

    /**
     * 文字左边距
     */
    var separatorMarginLeft = 0f

    /**
     * 文字右边距
     */
    var separatorMarginRight = 0f

    /**
     * 文字上边距
     */
    var separatorMarginTop = 0f

    /**
     * 文字下边距
     */
    var separatorMarginBottom = 0f

    var background = 0
    var typeface: Typeface? = null

    /**
     * Sum of both side margins, e.g. left 2f and right 3f give 5f; it is worked out again on each
     * read.
     */
    val colonTextHorizontalMargin: Float
        get() = separatorMarginLeft + separatorMarginRight
    val colonTextVerticalMargin: Float
        get() = separatorMarginTop + separatorMarginBottom

}
