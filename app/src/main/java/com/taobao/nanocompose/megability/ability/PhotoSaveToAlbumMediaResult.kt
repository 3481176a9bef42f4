/*
 * Reads one item's outcome, a success flag and a message, from a loosely typed map and writes it
 * back under the same two keys. PhotoSaveMediaToAlbumFinishResult builds one of these for each map
 * in its saveResults list. Its accessors defer to ipChange when AndroidInstantRuntime.support
 * accepts their key.
 */
package com.taobao.nanocompose.megability.ability

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class PhotoSaveToAlbumMediaResult(data: Map<*, *>) {
    /**
     * Stays null when getBooleanOrNull yields nothing, so callers must treat null apart from
     * false.
     */
    var success: Boolean? = null
        get() {
            if (AndroidInstantRuntime.support(ipChange, "108049")) {
                return ipChange?.`ipc$dispatch`("108049", arrayOf<Any?>(this)) as Boolean?
            }
            return field
        }
        set(value) {
            if (AndroidInstantRuntime.support(ipChange, "108088")) {
                ipChange?.`ipc$dispatch`("108088", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    var msg: String? = null
        get() {
            if (AndroidInstantRuntime.support(ipChange, "108024")) {
                return ipChange?.`ipc$dispatch`("108024", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            if (AndroidInstantRuntime.support(ipChange, "108077")) {
                ipChange?.`ipc$dispatch`("108077", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    init {
        // Both fields are assigned through their setters, so a dispatching handler sees these
        // writes as well.
        success = data.getBooleanOrNull("success")
        msg = data.getStringOrNull("msg")
    }

    fun toMap(): Map<String, Any?> {
        if (AndroidInstantRuntime.support(ipChange, "108097")) {
            return ipChange?.`ipc$dispatch`("108097", arrayOf<Any?>(this)) as Map<String, Any?>
        }
        // Uses the same keys the constructor reads, so a fresh instance's map holds the values
        // those helpers returned.
        return mapOf("success" to success, "msg" to msg)
    }

    companion object {
        @Transient
        private var ipChange: IpChange? = null
    }
}
