/*
 * Converts dp to pixels by the display density. The Int version truncates the fraction.
 */
@file:JvmName("MegaCheckboxKt")

package com.taobao.android.megadesign.checkbox

import android.content.Context

fun Float.dpToPx(context: Context): Float {
    return this * context.resources.displayMetrics.density
}

fun Int.dpToPx(context: Context): Int {
    return (this * context.resources.displayMetrics.density).toInt()
}
