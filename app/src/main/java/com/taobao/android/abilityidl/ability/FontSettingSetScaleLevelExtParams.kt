/*
 * Carries the extra parameters for setting the font scale level, which here is only an error hook.
 * The two-argument constructor builds onError as a lambda that forwards each ErrorResult to the
 * supplied AbilityCallback. The property accessors and that lambda each check
 * AndroidInstantRuntime first and hand the call to ipChange when it reports support.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ErrorResult
import com.alibaba.fastjson.annotation.JSONField
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import java.io.Serializable

/**
 * 设置应用字体缩放系数扩展参数
 */
class FontSettingSetScaleLevelExtParams: Serializable {
    /**
     * Annotating the backing field keeps this function value out of fastjson serialization of the
     * object.
     */
    @field:JSONField(serialize = false)
    /**
     * 错误回调
     */
    var onError: ((errorResult: ErrorResult) -> Unit)? = null
        get() {
            // A supported id here makes ipChange's result the property value, and the stored field
            // is not read.
            if (AndroidInstantRuntime.support(ipChange, "111036")) {
                @Suppress("UNCHECKED_CAST")
                return ipChange?.`ipc$dispatch`("111036", arrayOf(this)) as ((ErrorResult) -> Unit)?
            }
            return field
        }
        set(value) {
            if (AndroidInstantRuntime.support(ipChange, "111042")) {
                ipChange?.`ipc$dispatch`("111042", arrayOf(this, value))
                return
            }
            field = value
        }
    /**
     * An object built this way has a null onError until one is assigned.
     */
    constructor()

    constructor(data: Map<String, Any?>, callback: AbilityCallback?) {
        // The lambda captures callback, so with a null callback each error passed to onError is
        // dropped.
        this.onError = {
            if (AndroidInstantRuntime.support(ipChange, "110697")) {
                ipChange?.`ipc$dispatch`("110697", arrayOf(this, it))
            } else {
            callback?.errorCallback(it)
            }
        }
    }

    companion object {
        /** Internal IP Controller. */
        private var ipChange: IpChange? = null
    }
}
