/*
 * Wraps a single silent-mode flag read from a map. toMap writes it back under the same key, with
 * null when no boolean was read.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull

class DeviceIOSSilentModeEvent {

    /**
     * 是否处于静默模式
     */
    var isSilent: Boolean? = null

    constructor(data: Map<*, *>) {

        (data.getBooleanOrNull("isSilent"))?.let {
            isSilent = it
        }

    }

    fun toMap(): Map<String, Any?> {
        return mapOf(
            "isSilent" to isSilent
        )
    }


}
