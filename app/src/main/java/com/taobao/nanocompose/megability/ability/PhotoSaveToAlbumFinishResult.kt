/*
 * Wraps the map reported when a save finishes into the list of failed sources, and turns it back
 * into a map under the same key. Each accessor defers to ipChange when
 * AndroidInstantRuntime.support accepts its key.
 */
package com.taobao.nanocompose.megability.ability

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.nanocompose.megability.extension.convertable.toStringAnyMap

class PhotoSaveToAlbumFinishResult(data: Map<*, *>) {
    var failSrcs: List<Map<String, Any?>>? = null
        get() {
            if (AndroidInstantRuntime.support(ipChange, "108777")) {
                return ipChange?.`ipc$dispatch`("108777", arrayOf<Any?>(this)) as List<Map<String, Any?>>?
            }
            return field
        }
        set(value) {
            if (AndroidInstantRuntime.support(ipChange, "108787")) {
                ipChange?.`ipc$dispatch`("108787", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    init {
        // A non-list value leaves the field null. Elements that are not maps, or that
        // toStringAnyMap turns into null, are dropped.
        failSrcs = (data["failSrcs"] as? List<*>)?.mapNotNull { (it as? Map<*, *>)?.toStringAnyMap() }
    }

    fun toMap(): Map<String, Any?> {
        if (AndroidInstantRuntime.support(ipChange, "108828")) {
            return ipChange?.`ipc$dispatch`("108828", arrayOf<Any?>(this)) as Map<String, Any?>
        }
        // Emits the stored list as it is, including null.
        return mapOf("failSrcs" to failSrcs)
    }

    companion object {
        @Transient
        private var ipChange: IpChange? = null
    }
}
