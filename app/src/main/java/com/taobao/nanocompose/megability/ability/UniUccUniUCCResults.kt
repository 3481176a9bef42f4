/*
 * Reads the success, msg and code keys from a reply map once, when the object is built. toMap
 * writes them back under the same keys.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class UniUccUniUCCResults(data: Map<*, *>) {
    /**
     * Each field is null when its getter finds nothing for the key.
     */
    var success: Boolean? = data.getBooleanOrNull("success")
    var msg: String? = data.getStringOrNull("msg")
    var code: String? = data.getStringOrNull("code")

    fun toMap(): Map<String, Any?> {
        return mapOf("success" to success, "msg" to msg, "code" to code)
    }
}
