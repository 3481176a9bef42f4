/*
 * Shuts down a TMSInstance by exiting it and then removing it from TMSInstanceManager, unless an
 * installed IpChange dispatcher that supports this method's id takes the call instead.
 */
package com.taobao.themis.kernel.recycle

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.manager.TMSInstanceManager

class InstanceRecycler {
    companion object {
        @Transient
        private var `$ipChange`: IpChange? = null
    }


    fun recycle(instance: TMSInstance) {
        val instant = `$ipChange`
        if (instant != null && AndroidInstantRuntime.support(
                instant,
                "156515"
            )
        ) {
            instant.`ipc$dispatch`("156515", arrayOf<Any>(this, instance))
            return
        }
        // Exit runs first, so the instance is still registered with the manager while it shuts
        // down.
        instance.exit(true)
        TMSInstanceManager.removeInstance(instance)
    }
}
