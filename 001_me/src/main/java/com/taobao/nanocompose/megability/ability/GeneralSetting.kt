/*
 * Exposes a natively loaded "GeneralSetting" ability through NativeCallMiddleware: a static get
 * for reading a value, and per-instance calls to register or remove a change listener for a key.
 * Each call builds an ApiInvokeInfo stamped with the call's start time and a params map holding
 * the key, then runs the ability inside the middleware. The companion holds one ability instance
 * that get uses, while each GeneralSetting object loads its own instance for the listener calls.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.middleware.ApiInvokeInfo
import com.alibaba.ability.middleware.NativeCallMiddleware
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.ability.result.MegaStatusCode
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.AbsGeneralSettingAbility
import com.taobao.android.abilityidl.ability.GeneralSettingSetChangeListenerExtParams
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

class GeneralSetting private constructor() {

    companion object {
        /**
         * Loaded once when the companion is initialised; it is null when the loader's result is
         * not an AbsGeneralSettingAbility, and get then returns null.
         */
        private val abilityInstance = MegaNativeAbilityLoader.load("GeneralSetting") as? AbsGeneralSettingAbility

        fun createInstance(): GeneralSetting = GeneralSetting()

        /**
         * Returns the middleware result's data cast to String?, so data of any other non-null type
         * would throw ClassCastException.
         */
        fun get(key: String): String? {
            val apiInvokeInfo = ApiInvokeInfo("GeneralSetting", "get", System.currentTimeMillis())
            val params = mutableMapOf<String, Any>()
            params.addParameterIfPresent("key", key)
            return abilityInstance?.let {
                NativeCallMiddleware.syncCall(apiInvokeInfo, params) {
                    abilityInstance.get(it, key)
                }.data as String?
            }
        }
    }

    /**
     * setChangeListener and unsetChangeListener on the same object share this instance.
     */
    private val localAbilityInstance: AbsGeneralSettingAbility? = MegaNativeAbilityLoader.load("GeneralSetting") as? AbsGeneralSettingAbility

    fun setChangeListener(
            key: String,
            extParamsBuilder: (GeneralSettingSetChangeListenerExtParams.()-> Unit)? = null
    ) {
        val apiInvokeInfo = ApiInvokeInfo("GeneralSetting", "setChangeListener", System.currentTimeMillis())
        val extParams = GeneralSettingSetChangeListenerExtParams()
        // The builder is applied a second time to a separate object so the caller's onChange and
        // onError survive being overwritten below; if the wrappers read them from extParams
        // itself, they would call themselves.
        val userOnChange = extParamsBuilder?.let { builder ->
            extParams.apply(builder)
            val extParamsNew = GeneralSettingSetChangeListenerExtParams()
            extParamsNew.apply(builder)
            extParamsNew
        }

        // Each change goes to the caller's handler first, then to the monitor as a FinishResult
        // named "onChange".
        extParams.onChange = {
            userOnChange?.onChange?.invoke(it)
            NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, FinishResult(JSONObject.toJSON(it) as JSONObject, "onChange"))
        }

        extParams.onError = {
            userOnChange?.onError?.invoke(it)
            NativeCallMiddleware.reportMonitor(apiInvokeInfo, true, System.currentTimeMillis(), null, it)
        }

        val params = mutableMapOf<String, Any>()
        params.addParameterIfPresent("key", key)
        val ability = localAbilityInstance
        // A local copy gives a stable non-null reference for the lambda.
        if (ability != null) {
            NativeCallMiddleware.asyncCall(apiInvokeInfo, params) {
                ability.setChangeListener(it, key, extParams)
            }
        } else {
            // With no ability, the error goes through the wrapped onError, so the caller's handler
            // and the monitor both get it, with an error code derived from status 404.
            extParams.onError?.invoke(ErrorResult(MegaStatusCode.statusCode2ErrorCode(404), "ability not found"))
        }
    }

    fun unsetChangeListener(key: String): Any? {
        val apiInvokeInfo = ApiInvokeInfo("GeneralSetting", "unsetChangeListener", System.currentTimeMillis())
        val params = mutableMapOf<String, Any>()
        params.addParameterIfPresent("key", key)
        // Returns null without calling the middleware when no ability was loaded.
        return localAbilityInstance?.let {
            NativeCallMiddleware.syncCall(apiInvokeInfo, params) {
                localAbilityInstance.unsetChangeListener(it, key)
            }.data
        }
    }
}
