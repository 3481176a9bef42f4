package me.ele.design.util

import me.ele.design.DimenUtils

/**
 * Design-system sizes: [dimen] turns a size in dp into pixels, rounded to the nearest pixel.
 */
object DimensionUtils {
    @JvmStatic
    fun dimen(dp: Int): Int = DimenUtils.dpToPx(dp.toFloat())
}
