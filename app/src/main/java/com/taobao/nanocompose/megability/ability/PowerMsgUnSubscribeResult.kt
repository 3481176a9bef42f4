/*
 * Reads an unsubscribe reply's topic, code and nested data map from an untyped map; toMap returns
 * the same three keys.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull
import com.taobao.nanocompose.megability.extension.convertable.toStringAnyMap

class PowerMsgUnSubscribeResult(data: Map<*, *>) {
    var topic: String? = data.getStringOrNull("topic")

    var code: Int? = data.getIntOrNull("code")

    /**
     * Inside this initializer, data means the constructor parameter, not this property. Only a map
     * value is kept, and it passes through toStringAnyMap; any other value leaves the property
     * null.
     */
    var data: Map<String, Any?>? = (data["data"] as? Map<*, *>)?.toStringAnyMap()

    fun toMap(): Map<String, Any?> {
        return mapOf("topic" to topic, "code" to code, "data" to data)
    }
}
