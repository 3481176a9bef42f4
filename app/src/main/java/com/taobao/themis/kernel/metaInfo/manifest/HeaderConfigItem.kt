/*
 * Holds a manifest header's height and layout as serializable strings, and HeaderLayout wraps a
 * layout mode string.
 */
package com.taobao.themis.kernel.metaInfo.manifest

import java.io.Serializable

class HeaderConfigItem : Serializable {
    var height: String? = null
    var layout: String? = null

    @JvmInline
    value class HeaderLayout(val mode: String) {
        companion object {
            val VERTICAL_TOP = HeaderLayout("vertical_top")
            val OVERLAY_TOP = HeaderLayout("overlay_top")

            /**
             * Maps a mode string to a known layout, so any unknown value, such as "bottom", falls
             * back to OVERLAY_TOP.
             */
            fun valueOf(mode: String): HeaderLayout {
                return when (mode) {
                    VERTICAL_TOP.mode -> VERTICAL_TOP
                    OVERLAY_TOP.mode -> OVERLAY_TOP
                    else -> OVERLAY_TOP
                }
            }
        }
    }
}
