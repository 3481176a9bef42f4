/*
 * Wraps the map reported when a multi-item album save finishes into a typed list of per-item
 * results, and turns it back into a map. The constructor fills saveResults once, and toMap
 * rebuilds the same key from each item's own toMap.
 */
package com.taobao.nanocompose.megability.ability

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class PhotoSaveMediaToAlbumFinishResult(data: Map<*, *>) {
    var saveResults: List<PhotoSaveToAlbumMediaResult>? = null
        get() {
            // When AndroidInstantRuntime.support accepts the shared ipChange for this key, the
            // dispatched result replaces the field; the setter below works the same way and then
            // skips the assignment.
            if (AndroidInstantRuntime.support(ipChange, "107929")) {
                return ipChange?.`ipc$dispatch`("107929", arrayOf<Any?>(this)) as List<PhotoSaveToAlbumMediaResult>?
            }
            return field
        }
        set(value) {
            if (AndroidInstantRuntime.support(ipChange, "107942")) {
                ipChange?.`ipc$dispatch`("107942", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    init {
        // The assignment goes through the setter. A non-list value leaves the field null, and
        // non-map items are dropped, so [{success=true}, 5] yields one result.
        saveResults = (data["saveResults"] as? List<*>)?.mapNotNull { (it as? Map<*, *>)?.let { PhotoSaveToAlbumMediaResult(it) } }
    }

    fun toMap(): Map<String, Any?> {
        if (AndroidInstantRuntime.support(ipChange, "107949")) {
            return ipChange?.`ipc$dispatch`("107949", arrayOf<Any?>(this)) as Map<String, Any?>
        }
        // A null list still emits the "saveResults" key, with a null value.
        return mapOf("saveResults" to saveResults?.map(PhotoSaveToAlbumMediaResult::toMap))
    }

    companion object {
        @Transient
        private var ipChange: IpChange? = null
    }
}
