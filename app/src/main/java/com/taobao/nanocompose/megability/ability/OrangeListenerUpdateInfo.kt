/*
 * Reads a config update notice from an untyped map into typed fields, and toMap writes them back
 * out under the same keys.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class OrangeListenerUpdateInfo (
    data: Map<*, *>
) {

    var group: String? = null

    var configVersion: String? = null

    var fromCache: Boolean? = null

    /**
     * A missing or mistyped key reads as null, so any field may be null after construction.
     */
    init {
        this.group = data.getStringOrNull("group")
        this.configVersion = data.getStringOrNull("configVersion")
        this.fromCache = data.getBooleanOrNull("fromCache")
    }

    /**
     * Null fields are still emitted as null entries, never omitted.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "group" to group,
            "configVersion" to configVersion,
            "fromCache" to fromCache,
        )
    }
}
