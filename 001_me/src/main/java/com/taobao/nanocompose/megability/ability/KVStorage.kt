/*
 * Exposes the key/value storage ability as synchronous calls, each scoped by a business id. The
 * ability is loaded once into abilityInstance. Each method records an ApiInvokeInfo, packs its
 * arguments into a parameter map, and passes both to NativeCallMiddleware.syncCall, together with
 * a lambda that forwards the call context and the same arguments to the ability. The data of the
 * middleware's result is returned unchanged. The only shared state is the loaded ability, so this
 * code imposes no call order.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.middleware.ApiInvokeInfo
import com.alibaba.ability.middleware.NativeCallMiddleware
import com.taobao.android.abilityidl.ability.AbsKVStorageAbility
import com.taobao.android.abilityidl.ability.KVStorageCurrentInfo
import com.taobao.android.abilityidl.ability.KVStorageCurrentInfoAndKeys
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

/**
 * Mega Native Ability标准化API
 *
 */

object KVStorage {
    /**
     * Loaded once, when the object is first used. The safe cast leaves it null if the loader's
     * result is not an AbsKVStorageAbility, and then every method below returns null without
     * reaching the middleware.
     */
    private val abilityInstance = MegaNativeAbilityLoader.load("kvStorage") as? AbsKVStorageAbility

    /**
     * 设置本地存储key/value，返回成功或失败
     *
     * @param bizID 业务标识
     * @param key 本地存储key
     * @param value 本地存储value
     * @return 无
     */
    fun setItem(bizID: String, key: String, value: String): Any? {
        // Names the module and the API for the middleware. The third value is the start time of
        // the call, in milliseconds.
        val apiInvokeInfo = ApiInvokeInfo("kvStorage", "setItem", System.currentTimeMillis())
        val params = mutableMapOf<String, Any?>().apply {
            // These calls run inside the map's apply block, so the map is the receiver of
            // addParameterIfPresent. The value that also returns is discarded.
            bizID.also { addParameterIfPresent("bizID", bizID) }
            key.also { addParameterIfPresent("key", key) }
            value.also { addParameterIfPresent("value", value) }
        }
        // The middleware receives the parameter map, while the ability receives the raw arguments.
        // A null result can mean either that the ability is missing or that the data is null.
        return abilityInstance?.let { ability -> NativeCallMiddleware.syncCall(apiInvokeInfo, params, null) { abilityCtx -> ability.setItem(abilityCtx, bizID, key, value) }.data }
    }

    /**
     * 根据key读取本地存储对应的value
     *
     * @param bizID 业务标识
     * @param key 本地存储key
     * @return String
     */
    fun getItem(bizID: String, key: String): String? {
        val apiInvokeInfo = ApiInvokeInfo("kvStorage", "getItem", System.currentTimeMillis())
        val params = mutableMapOf<String, Any?>().apply {
            bizID.also { addParameterIfPresent("bizID", bizID) }
            key.also { addParameterIfPresent("key", key) }
        }
        // Same flow as setItem without the value argument. The data is returned typed as String?.
        return abilityInstance?.let { ability -> NativeCallMiddleware.syncCall(apiInvokeInfo, params, null) { abilityCtx -> ability.getItem(abilityCtx, bizID, key) }.data }
    }

    /**
     * 从本地存储中删除对应的key/value，返回成功或失败
     *
     * @param bizID 业务标识
     * @param key 本地存储key
     * @return 无
     */
    fun removeItem(bizID: String, key: String): Any? {
        val apiInvokeInfo = ApiInvokeInfo("kvStorage", "removeItem", System.currentTimeMillis())
        val params = mutableMapOf<String, Any?>().apply {
            bizID.also { addParameterIfPresent("bizID", bizID) }
            key.also { addParameterIfPresent("key", key) }
        }
        // As with setItem, the result is an untyped Any? that is passed through unchanged.
        return abilityInstance?.let { ability -> NativeCallMiddleware.syncCall(apiInvokeInfo, params, null) { abilityCtx -> ability.removeItem(abilityCtx, bizID, key) }.data }
    }

    /**
     * 读取本地缓存对应业务标识下的所有key，返回key array
     *
     * @param bizID 业务标识
     * @return List<String>
     */
    fun getAllKeys(bizID: String): List<String>? {
        val apiInvokeInfo = ApiInvokeInfo("kvStorage", "getAllKeys", System.currentTimeMillis())
        val params = mutableMapOf<String, Any?>().apply {
            bizID.also { addParameterIfPresent("bizID", bizID) }
        }
        // Only bizID is sent. The data of the middleware result is returned as the key list.
        return abilityInstance?.let { ability -> NativeCallMiddleware.syncCall(apiInvokeInfo, params, null) { abilityCtx -> ability.getAllKeys(abilityCtx, bizID) }.data }
    }

    /**
     * 清除本地缓存中对应业务标识下的所有key/value，返回成功或失败
     *
     * @param bizID 业务标识
     * @return 无
     */
    fun clear(bizID: String): Any? {
        val apiInvokeInfo = ApiInvokeInfo("kvStorage", "clear", System.currentTimeMillis())
        val params = mutableMapOf<String, Any?>().apply {
            bizID.also { addParameterIfPresent("bizID", bizID) }
        }
        // Clearing goes by business id alone, so bizID is the only argument passed.
        return abilityInstance?.let { ability -> NativeCallMiddleware.syncCall(apiInvokeInfo, params, null) { abilityCtx -> ability.clear(abilityCtx, bizID) }.data }
    }

    /**
     * 获取当前缓存的一些信息。
     *
     * @param bizID 业务标识
     * @return KVStorageCurrentInfo
     */
    fun getCurrentInfo(bizID: String): KVStorageCurrentInfo? {
        val apiInvokeInfo = ApiInvokeInfo("kvStorage", "getCurrentInfo", System.currentTimeMillis())
        val params = mutableMapOf<String, Any?>().apply {
            bizID.also { addParameterIfPresent("bizID", bizID) }
        }
        // Returns the ability's info object for this bizID, or null when the ability is missing.
        return abilityInstance?.let { ability -> NativeCallMiddleware.syncCall(apiInvokeInfo, params, null) { abilityCtx -> ability.getCurrentInfo(abilityCtx, bizID) }.data }
    }

    /**
     * 获取当前缓存的一些信息及所有key。
     *
     * @param bizID 业务标识
     * @return KVStorageCurrentInfoAndKeys
     */
    fun getCurrentInfoAndKeys(bizID: String): KVStorageCurrentInfoAndKeys? {
        val apiInvokeInfo = ApiInvokeInfo("kvStorage", "getCurrentInfoAndKeys", System.currentTimeMillis())
        val params = mutableMapOf<String, Any?>().apply {
            bizID.also { addParameterIfPresent("bizID", bizID) }
        }
        // Same as getCurrentInfo, except the returned type also carries the keys.
        return abilityInstance?.let { ability -> NativeCallMiddleware.syncCall(apiInvokeInfo, params, null) { abilityCtx -> ability.getCurrentInfoAndKeys(abilityCtx, bizID) }.data }
    }
}
