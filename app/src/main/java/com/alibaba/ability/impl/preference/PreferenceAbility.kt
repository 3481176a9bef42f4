/*
 * Stores integer values per business ID in two layers: an in-memory map and a private
 * SharedPreferences file named after that ID. Writes and removals update the memory map first and
 * then the file. Reads check the memory map first and fill it from the file on a miss. One
 * PreferenceData per bizID is kept in a companion map, so every PreferenceAbility instance in the
 * process shares the same cache and file handle.
 */
package com.alibaba.ability.impl.preference

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.ability.AbsPreferenceAbility
import com.taobao.android.abilityidl.ability.PreferenceReadParam
import com.taobao.android.abilityidl.ability.PreferenceWriteParam
import com.taobao.android.abilityidl.callback.IAbilityCallback
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class PreferenceAbility : AbsPreferenceAbility() {

    /**
     * The value always enters the memory cache, but only lifeCycle "APP_LEVEL" writes it to the
     * file. Any other lifeCycle deletes an existing file entry, so getItem still returns the
     * cached value in this process, while a new process will not find the key.
     */
    override fun setItem(context: IAbilityContext, param: PreferenceWriteParam, callback: IAbilityCallback) {
        val env = context.abilityEnv ?: return callback.onError(ErrorResult("500", "env.getContext is null"))
        val androidContext = env.context ?: return callback.onError(ErrorResult("500", "env.getContext is null"))
        val bizID = param.bizID
        val preferenceData: PreferenceData = getOrCreatePreferenceData(bizID)
        val cacheMap: MutableMap<String, Int> = preferenceData.getCacheMap()
        cacheMap.put(param.key, param.value)
        val sharePref = preferenceData.getSharedPref(androidContext)
        val edit = preferenceData.getEditor(androidContext)
        // Locking on the shared SharedPreferences instance keeps the contains check and the edit
        // from interleaving with removeItem for the same bizID.
        synchronized(sharePref) {
            if (param.lifeCycle == "APP_LEVEL") {
                edit.putInt(param.key, param.value).apply()
            } else if (sharePref.contains(param.key)) {
                edit.remove(param.key).apply()
            }
        }
    }

    /**
     * Unlike setItem and removeItem, failures here are returned inside the Result rather than sent
     * to a callback. A missing key yields a null value with KEY_NOT_FOUND_ERROR.
     */
    override fun getItem(context: IAbilityContext, param: PreferenceReadParam): Result<Int?, ErrorResult> {
        val env = context.abilityEnv ?: return Result(null, ErrorResult.StandardError.paramsInvalid("context is null"))
        val androidContext = env.context ?: return Result(null, ErrorResult.StandardError.paramsInvalid("context is null"))
        val bizID = param.bizID
        val preferencesData: PreferenceData = getOrCreatePreferenceData(bizID)
        val cacheMap: MutableMap<String, Int> = preferencesData.getCacheMap()
        if (cacheMap.containsKey(param.key)) {
            return Result<Int?, ErrorResult>(cacheMap.get(param.key), null)
        }
        val share = preferencesData.getSharedPref(androidContext)
        if (share.contains(param.key)) {
            // The default of 0 is never used, because contains was checked just before.
            val value: Int = share.getInt(param.key, 0)
            cacheMap.put(param.key, value)
            return Result<Int?, ErrorResult>(value, null)
        }
        return Result<Int?, ErrorResult>(null, ErrorResult("KEY_NOT_FOUND_ERROR", "key not found"))
    }

    override fun removeItem(context: IAbilityContext, param: PreferenceReadParam, callback: IAbilityCallback) {
        val env = context.abilityEnv ?: return callback.onError(ErrorResult("500", "env.getContext is null"))
        val androidContext = env.context ?: return callback.onError(ErrorResult("500", "env.getContext is null"))
        val bizID = param.bizID
        val preferencesData = getOrCreatePreferenceData(bizID)
        val cacheMap = preferencesData.getCacheMap()
        // Clearing the memory entry first makes later reads fall through to the file, which is
        // then cleared under the lock.
        if (cacheMap.containsKey(param.key)) {
            cacheMap.remove(param.key)
        }
        val share = preferencesData.getSharedPref(androidContext)
        synchronized(share) {
            if (share.contains(param.key)) {
                preferencesData.getEditor(androidContext).remove(param.key).apply()
            }
        }
    }

    companion object {
        /**
         * The file name is this prefix plus bizID with separators replaced. For example, bizID
         * "a/b" opens "mega_preference_a_b".
         */
        private const val PREFIX = "mega_preference_"
        private val cachePreferenceData = ConcurrentHashMap<String, PreferenceData>()
    }

    /**
     * Returns the cached PreferenceData for bizID, or creates one and registers it for later
     * calls.
     */
    private fun getOrCreatePreferenceData(bizID: String): PreferenceData {
        var preferencesData = cachePreferenceData[bizID]
        if (preferencesData == null) {
            preferencesData = PreferenceData(bizID)
            cachePreferenceData[bizID] = preferencesData
        }
        return preferencesData
    }

    class PreferenceData(private val bizID: String) {

        /**
         * 控件操作修改使用内存map存储；避免文件读写
         */
        private val cacheMap = ConcurrentHashMap<String, Int>()
        private var sharedPref: SharedPreferences? = null

        fun getCacheMap(): ConcurrentHashMap<String, Int> = cacheMap

        /**
         * The file is opened on the first call with whatever Context is passed. Later calls reuse
         * that handle and ignore their context argument.
         */
        fun getSharedPref(context: Context): SharedPreferences {
            if (sharedPref == null) {
                sharedPref = context.getSharedPreferences(PREFIX + bizID.replace(File.separator, "_"), Context.MODE_PRIVATE)
            }
            return sharedPref!!
        }

        /**
         * Each call returns a new Editor on the same SharedPreferences file.
         */
        fun getEditor(context: Context): SharedPreferences.Editor {
            return getSharedPref(context).edit()
        }
    }
}
