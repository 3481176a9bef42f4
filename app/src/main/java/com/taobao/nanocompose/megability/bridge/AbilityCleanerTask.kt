/*
 * On release, asks the ability hub asynchronously to destroy the named ability for the resource's
 * instance.
 */
package com.taobao.nanocompose.megability.bridge

import com.alibaba.ability.AbsResourceTask

class AbilityCleanerTask(resource: CleanerResource) : AbsResourceTask<CleanerResource>(resource) {
    override fun onRelease(resource: CleanerResource) {
        // The instance ID goes under the __mega_context__ key, in its own nested map.
        val params = mutableMapOf<String, Any>(
            "ability" to resource.abilityName,
            "__mega_context__" to mapOf("instanceID" to resource.instanceId)
        )

        AbilityHubBridge.asyncCall(
            "ability",
            "destroy",
            params
        )
    }
}
