/*
 * Dispatches nav bar API calls by name to an AbsEleNavBarAbility implementation. For calls with
 * arguments, it first builds a typed params object from the raw map and returns a paramsInvalid
 * error if that construction throws; otherwise it calls the implementation with the callback
 * wrapped in DefaultAbilityCallback. Callback-style calls return null, so their outcome travels
 * only through the callback. The queries isImmersiveMode, getNavStyle and defaultHeightOfTopBar
 * are synchronous: they return either their error or a FinishResult that holds the value under the
 * key "result". An unknown api name also returns null, and no implementation method is called.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class EleNavBarAbilityWrapper(impl: AbsEleNavBarAbility) : AbsAbilityWrapper<AbsEleNavBarAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback) : ExecuteResult? {
        when (api) {
            "hide" -> {
                    // hide, show and hideRightItems take no params, so nothing can fail before the
                    // implementation runs.
                    abilityImpl.hide(context, DefaultAbilityCallback(callback))
            }
            "show" -> {
                    abilityImpl.show(context, DefaultAbilityCallback(callback))
            }
            "setImmersive" -> {
                // Catching Throwable turns a missing required field, such as immersive, into a
                // paramsInvalid result with the thrown message, and the implementation is never
                // reached.
                val paraspParams = try {
                    EleNavBarImmersiveParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setImmersive(context, paraspParams, DefaultAbilityCallback(callback))
            }
            "isImmersiveMode" -> {
                // The implementation returns an object holding either an error or data; a non-null
                // error short-circuits and is returned unchanged.
                val result = abilityImpl.isImmersiveMode(context)
                val errorResult: ErrorResult? = result.error
                if (errorResult != null) {
                    return errorResult
                }
                // data goes straight under "result" without JSON.toJSON, unlike getNavStyle and
                // defaultHeightOfTopBar below.
                val paraspResult = JSONObject(mutableMapOf<String, Any?>("result" to result.data))
                return FinishResult(paraspResult)
            }
            "setTitleColor" -> {
                // setTitleColor and setBgColor both parse EleNavBarColorOption, whose fields are
                // all optional, so this step has no required-field check.
                val paraspParams = try {
                    EleNavBarColorOption(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setTitleColor(context, paraspParams, DefaultAbilityCallback(callback))
            }
            "setBgColor" -> {
                val paraspParams = try {
                    EleNavBarColorOption(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setBgColor(context, paraspParams, DefaultAbilityCallback(callback))
            }
            "setTriggerHeight" -> {
                val paraspParams = try {
                    EleNavBarTriggerHeightParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setTriggerHeight(context, paraspParams, DefaultAbilityCallback(callback))
            }
            "getNavStyle" -> {
                val result = abilityImpl.getNavStyle(context)
                val errorResult: ErrorResult? = result.error
                if (errorResult != null) {
                    return errorResult
                }
                // JSON.toJSON converts the style object into fastjson JSON values, so the result
                // map holds JSON data rather than the object itself.
                val paraspResult = JSONObject(mutableMapOf<String, Any?>("result" to JSON.toJSON(result.data)))
                return FinishResult(paraspResult)
            }
            "setNavType" -> {
                val paraspParams = try {
                    EleNavBarSetNavTypeParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setNavType(context, paraspParams, DefaultAbilityCallback(callback))
            }
            "showRightItems" -> {
                val paraspParams = try {
                    // Parsing is rejected as a whole if rightItems is missing, or if any item
                    // lacks title or eventName.
                    EleNavBarShowRightItemsParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.showRightItems(context, paraspParams, DefaultAbilityCallback(callback))
            }
            "hideRightItems" -> {
                    abilityImpl.hideRightItems(context, DefaultAbilityCallback(callback))
            }
            "setLightStatusBar" -> {
                val paraspParams = try {
                    EleNavBarSetLightStatusBarParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setLightStatusBar(context, paraspParams, DefaultAbilityCallback(callback))
            }
            "defaultHeightOfTopBar" -> {
                val result = abilityImpl.defaultHeightOfTopBar(context)
                val errorResult: ErrorResult? = result.error
                if (errorResult != null) {
                    return errorResult
                }
                val paraspResult = JSONObject(mutableMapOf<String, Any?>("result" to JSON.toJSON(result.data)))
                return FinishResult(paraspResult)
            }
            "setTitle" -> {
                val paraspParams = try {
                    EleNavBarTitle(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setTitle(context, paraspParams, DefaultAbilityCallback(callback))
            }
            else -> {
                // nothing
            }
        }
        // Callback-style APIs and unknown names end here; for them any result comes only through
        // the callback, and an unknown name invokes nothing.
        return null
    }
}
