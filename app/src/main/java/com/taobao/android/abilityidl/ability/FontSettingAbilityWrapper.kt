/*
 * Routes three font-setting APIs to an AbsFontSettingAbility. The two getters take no parameters
 * and return their converted results synchronously. "setScaleLevel" reads the required "level"
 * string into a FontSettingLevel and passes an extra-params object whose onError forwards to the
 * caller's callback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class FontSettingAbilityWrapper(impl: AbsFontSettingAbility) : AbsAbilityWrapper<AbsFontSettingAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        if (AndroidInstantRuntime.support(ipChange, "110896")) {
            return ipChange?.`ipc$dispatch`("110896", arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }
        when (api) {
            "getAppFontSetting" -> {
                // No params are parsed here; the implementation reads whatever it needs from the
                // context, and its result is converted and returned at once.
                val result = abilityImpl.getAppFontSetting(context)
                return result.convert2ExecuteResult()
            }
            "isSystemFontScaled" -> {
                val result = abilityImpl.isSystemFontScaled(context)
                return result.convert2ExecuteResult()
            }
            "setScaleLevel" -> {
                // Unlike the parse-only try blocks in the other wrappers, this try also wraps
                // setScaleLevel, so any exception that the implementation throws is reported as
                // params invalid too.
                try {
                    // Matching is exact: "LARGE" gives LARGE, while "large", an absent key or a
                    // non-matching value gives null and throws a message saying level is required.
                    val p = FontSettingLevel.fromString(MegaUtils.getStringValueOrDefault(params, "level", null)) ?: throw RuntimeException("level 参数必传！")
                    val ext = FontSettingSetScaleLevelExtParams(params, callback)
                    abilityImpl.setScaleLevel(context, p, ext)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
            }
        }
        // Null is returned after setScaleLevel starts and for unknown api names; errors from
        // setScaleLevel go through the onError hook.
        return null
    }

    companion object {
        /** Internal IP Controller. */
        private var ipChange: IpChange? = null
    }
}
