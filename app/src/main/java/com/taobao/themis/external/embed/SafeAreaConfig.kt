/*
 * Holds four integer safe-area insets, each zero unless given.
 */
package com.taobao.themis.external.embed

data class SafeAreaConfig(
    val top: Int = 0,
    val bottom: Int = 0,
    val left: Int = 0,
    val right: Int = 0
)
