/*
 * One entry of the standard pop-up embed URL allow-list, where host, path and query may each be
 * absent (null).
 */
package com.taobao.themis.inside.utils

data class StdPopEmbedWhiteItem(
    val host: String?,
    val path: String?,
    val query: Map<String, String>?
)
