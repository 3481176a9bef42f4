/*
 * Wraps the host's key-value engine storage behind three bridge calls. set and remove send their
 * map through asyncCall with no callback, so nothing comes back to the caller. get uses syncCall
 * and reads a string from the response.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.data
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

// Description：引擎存储
@MegabilityName("EngineStorage")
public object EngineStorage {

    // Description：存储数据，key-value 形式。
    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    public fun set(key: String, value: Any) {
        val bridgeParams = mutableMapOf<String, Any?>().apply {
            this["key"] = key
            // The value is passed as given and may be of any type, while get hands back only a
            // string.
            this["value"] = value
        }
        AbilityHubBridge.asyncCall(
            "EngineStorage",
            "set",
            bridgeParams
        )
    }

    // Description：获取数据。
    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    public fun get(key: String): String? {
        val bridgeParams = mutableMapOf<String, Any?>().apply {
            this["key"] = key
        }
        // Uses the synchronous bridge path, unlike set and remove.
        val res = AbilityHubBridge.syncCall(
            "EngineStorage",
            "get",
            bridgeParams
        )

        var sync_result: String? = null
        // Null when the response has no data map or getStringOrNull finds no string under
        // "result".
        res.data()?.let { sync_result = it.getStringOrNull("result")  }
        return sync_result
    }

    // Description：删除存储数据。
    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    public fun remove(key: String) {
        val bridgeParams = mutableMapOf<String, Any?>().apply {
            // Sends only the key. As with set, any host failure is not reported back because no
            // callback is passed.
            this["key"] = key
        }
        AbilityHubBridge.asyncCall(
            "EngineStorage",
            "remove",
            bridgeParams
        )
    }
}
