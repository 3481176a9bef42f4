/*
 * Holds the look of the countdown's time digits: size, corner radius, color, font size, four text
 * margins, background and typeface, all as plain mutable fields.
 */
package com.taobao.android.megadesign.countdownview

import android.graphics.Typeface

class TimeStyle {
    var width = -1f
    var height = -1f
    var cornerRadius = -1
    var textColor: Int = ObjectPools.DEFAULT_COLOR
    /**
     * 文本大小
     */
    var fontSize = -1f

    /**
     * 文字左边距
     */
    var timerTextMarginLeft = 0f

    /**
     * 文字右边距
     */
    var timerTextMarginRight = 0f

    /**
     * 文字上边距
     */
    var timerTextMarginTop = 0f

    /**
     * 文字下边距
     */
    var timerTextMarginBottom = 0f

    var background = 0
    var typeface: Typeface? = null


}
