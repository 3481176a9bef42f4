/*
 * Exposes a storage ability, loaded by the name "userKVStorage", as synchronous calls scoped by
 * bizID. Each method records the API name and current time in an ApiInvokeInfo and gathers its
 * arguments into a parameter map. It passes both to NativeCallMiddleware.syncCall, whose lambda
 * calls the matching ability method with the context it is given. The data field of the call's
 * result is returned, cast to the declared type where there is one. If the ability is null, every
 * method returns null without calling the middleware.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.middleware.ApiInvokeInfo
import com.alibaba.ability.middleware.NativeCallMiddleware
import com.taobao.android.abilityidl.ability.AbsUserKVStorageAbility
import com.taobao.android.abilityidl.ability.UserKVStorageCurrentInfo
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

object UserKVStorage {
    /**
     * The load runs once, when the object is first accessed. The safe cast turns a missing
     * ability, or one of another type, into null.
     */
    private val abilityInstance: AbsUserKVStorageAbility? = MegaNativeAbilityLoader.load("userKVStorage") as? AbsUserKVStorageAbility
    fun setItem(bizID: String, key: String, value: String) : Any? {
        val apiInvokeInfo = ApiInvokeInfo("userKVStorage", "setItem", System.currentTimeMillis())
        val parameters = mutableMapOf<String, Any?>()
        parameters.addParameterIfPresent("bizID", bizID)
        parameters.addParameterIfPresent("key", key)
        parameters.addParameterIfPresent("value", value)
        return abilityInstance?.run {
            // Inside run the ability is the receiver, so this four-argument setItem resolves to
            // the ability's method and not back to this object's three-argument setItem.
            NativeCallMiddleware.syncCall(apiInvokeInfo, parameters, null) { abilityCtx -> setItem(abilityCtx, bizID, key, value) }.data
        }
    }

    fun getItem(bizID: String, key: String) : String? {
        val apiInvokeInfo = ApiInvokeInfo("userKVStorage", "getItem", System.currentTimeMillis())
        val parameters = mutableMapOf<String, Any?>()
        parameters.addParameterIfPresent("bizID", bizID)
        parameters.addParameterIfPresent("key", key)
        return abilityInstance?.run {
            // The cast throws ClassCastException if the ability returns non-null data that is not
            // a String.
            NativeCallMiddleware.syncCall(apiInvokeInfo, parameters, null) { abilityCtx -> getItem(abilityCtx, bizID, key) }.data as String?
        }
    }

    fun removeItem(bizID: String, key: String) : Any? {
        val apiInvokeInfo = ApiInvokeInfo("userKVStorage", "removeItem", System.currentTimeMillis())
        val parameters = mutableMapOf<String, Any?>()
        parameters.addParameterIfPresent("bizID", bizID)
        parameters.addParameterIfPresent("key", key)
        return abilityInstance?.run {
            NativeCallMiddleware.syncCall(apiInvokeInfo, parameters, null) { abilityCtx -> removeItem(abilityCtx, bizID, key) }.data
        }
    }

    fun getAllKeys(bizID: String) : List<String>? {
        val apiInvokeInfo = ApiInvokeInfo("userKVStorage", "getAllKeys", System.currentTimeMillis())
        val parameters = mutableMapOf<String, Any?>()
        parameters.addParameterIfPresent("bizID", bizID)
        return abilityInstance?.run {
            // At runtime only the List type is checked, not the element type.
            NativeCallMiddleware.syncCall(apiInvokeInfo, parameters, null) { abilityCtx -> getAllKeys(abilityCtx, bizID) }.data as List<String>?
        }
    }

    fun clear(bizID: String) : Any? {
        val apiInvokeInfo = ApiInvokeInfo("userKVStorage", "clear", System.currentTimeMillis())
        val parameters = mutableMapOf<String, Any?>()
        parameters.addParameterIfPresent("bizID", bizID)
        return abilityInstance?.run {
            NativeCallMiddleware.syncCall(apiInvokeInfo, parameters, null) { abilityCtx -> clear(abilityCtx, bizID) }.data
        }
    }

    fun getCurrentInfo(bizID: String) : UserKVStorageCurrentInfo? {
        val apiInvokeInfo = ApiInvokeInfo("userKVStorage", "getCurrentInfo", System.currentTimeMillis())
        val parameters = mutableMapOf<String, Any?>()
        parameters.addParameterIfPresent("bizID", bizID)
        return abilityInstance?.run {
            NativeCallMiddleware.syncCall(apiInvokeInfo, parameters, null) { abilityCtx -> getCurrentInfo(abilityCtx, bizID) }.data as UserKVStorageCurrentInfo?
        }
    }
}
