/*
 * Reads session fields from an untyped map when built, and toMap writes them back under the same
 * four keys, so a round trip keeps the values.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getLongOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull
import com.taobao.nanocompose.megability.extension.convertable.toStringAnyMap

/**
 * 公共session信息
 */
class UniUccSession(data: Map<*, *>) {
    var hid: String? = data.getStringOrNull("hid")
    var sid: String? = data.getStringOrNull("sid")
    var expires: Long? = data.getLongOrNull("expires")
    /**
     * Only a Map value is converted via toStringAnyMap; a missing key or any other value type
     * leaves this null.
     */
    var loginServiceExt: Map<String, Any?>? = data["loginServiceExt"]?.let {
        if (it is Map<*, *>) {
            return@let it.toStringAnyMap()
        } else {
            return@let null
        }
    }

    /**
     * Returns a new map; null properties stay as null entries rather than being dropped.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "hid" to hid,
            "sid" to sid,
            "expires" to expires,
            "loginServiceExt" to loginServiceExt
        )
    }
}
