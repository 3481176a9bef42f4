/*
 * Holds the inputs of a save-to-album call: the source strings and two optional callbacks, one
 * taking a PhotoSaveToAlbumFinishResult and one taking an ErrorResult. Unlike the result classes,
 * it has no map constructor or toMap, so callers set the fields directly. Each getter and setter
 * first asks AndroidInstantRuntime.support whether the class-wide ipChange handler takes its key.
 * If it does, the handler's result is used and the field is neither read nor written.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class PhotoSaveToAlbumExtParams {
    /**
     * Starts null, and no emptiness or format check is made on the strings here.
     */
    var sources: List<String>? = null
        get() {
            if (AndroidInstantRuntime.support(ipChange, "109113")) {
                return ipChange?.`ipc$dispatch`("109113", arrayOf<Any?>(this)) as List<String>?
            }
            return field
        }
        set(value) {
            if (AndroidInstantRuntime.support(ipChange, "109178")) {
                ipChange?.`ipc$dispatch`("109178", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onFinish: ((result: PhotoSaveToAlbumFinishResult) -> Unit)? = null
        get() {
            if (AndroidInstantRuntime.support(ipChange, "109098")) {
                return ipChange?.`ipc$dispatch`("109098", arrayOf<Any?>(this)) as ((result: PhotoSaveToAlbumFinishResult) -> Unit)?
            }
            return field
        }
        set(value) {
            if (AndroidInstantRuntime.support(ipChange, "109158")) {
                ipChange?.`ipc$dispatch`("109158", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((error: ErrorResult) -> Unit)? = null
        get() {
            if (AndroidInstantRuntime.support(ipChange, "109066")) {
                return ipChange?.`ipc$dispatch`("109066", arrayOf<Any?>(this)) as ((error: ErrorResult) -> Unit)?
            }
            return field
        }
        set(value) {
            if (AndroidInstantRuntime.support(ipChange, "109126")) {
                ipChange?.`ipc$dispatch`("109126", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * One handler shared by every instance, and all six property accessors above route through it.
     */
    companion object {
        @Transient
        private var ipChange: IpChange? = null
    }
}
