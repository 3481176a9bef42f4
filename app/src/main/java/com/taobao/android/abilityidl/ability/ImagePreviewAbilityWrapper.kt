/*
 * Routes an ability call by its api name to the matching method of the wrapped
 * AbsImagePreviewAbility. For insert, remove and show, the raw params map is first turned into a
 * typed params object. Any throwable from that conversion becomes a params-invalid error result
 * that is returned at once, and the implementation is not called. insert and remove receive the
 * caller's callback wrapped in DefaultAbilityCallback, while show receives it wrapped in
 * ImagePreviewShowEventsImpl.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

public class ImagePreviewAbilityWrapper : AbsAbilityWrapper<AbsImagePreviewAbility> {
    public constructor(impl: AbsImagePreviewAbility) : super(impl)

    public override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        // When the runtime reports support for id 111084 on ipChange, the whole call goes to
        // ipChange's dispatch, and that result is returned in place of the routing below.
        if (AndroidInstantRuntime.support(ipChange, "111084")) {
            return ipChange?.`ipc$dispatch`("111084", arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }
        when (api) {
            "insert" -> {
                val _params: ImagePreviewInsertParams
                try {
                  _params = ImagePreviewInsertParams(params)
                } catch (e: Throwable) {
                  return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.insert(context, _params, DefaultAbilityCallback(callback))
            }
            "remove" -> {
                val _params: ImagePreviewRemoveParams
                try {
                  _params = ImagePreviewRemoveParams(params)
                } catch (e: Throwable) {
                  return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.remove(context, _params, DefaultAbilityCallback(callback))
            }
            "show" -> {
                val _params: ImagePreviewShowParam
                try {
                  _params = ImagePreviewShowParam(params)
                } catch (e: Throwable) {
                  return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.show(context, _params, ImagePreviewShowEventsImpl(callback))
            }
            else -> return null
        }
        // After a successful dispatch the synchronous result is null, the same as for an unknown
        // api; the implementation holds the callback it was given.
        return null
    }

    companion object {
        @Transient
        private var ipChange: IpChange? = null
    }
}
