/*
 * Holds an anchor element's position and size as nullable doubles.
 */
package com.taobao.nanocompose.megability.ability

class NavigatorRect {

    /**
     锚点元素的x坐标
     */
    var x : Double? = null

    /**
     锚点元素的y坐标
     */
    var y : Double? = null

    /**
     锚点元素的宽度
     */
    var width : Double? = null

    /**
     锚点元素的高度
     */
    var height : Double? = null

    /**
     * Unset fields appear as null values instead of being dropped, so the map always has the same
     * four keys.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "x" to x,
            "y" to y,
            "width" to width,
            "height" to height
        )
    }
}
