/*
 * Forwards an unsubscribe request for one named action to the ability hub bridge under the ability
 * name "DXEngineMessageCenter" and method "unsubscribe".
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge

@MegabilityName("DXEngineMessageCenter")
object DXEngineMessageCenter {

    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun unsubscribe(action: String) {
        // The bridge receives arguments as a map keyed by parameter name, so renaming the "action"
        // key changes the payload it sees.
        val _params = mutableMapOf<String, Any?>("action" to action)
        // The function returns nothing to its caller, whatever the bridge call does.
        AbilityHubBridge.asyncCall("DXEngineMessageCenter", "unsubscribe", _params)
    }
}
