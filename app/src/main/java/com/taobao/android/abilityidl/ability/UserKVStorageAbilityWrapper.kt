/*
 * Routes calls to a user key-value storage ability by api name. execute builds a typed parameter
 * object from the raw params map, calls the matching method on the wrapped
 * AbsUserKVStorageAbility, and returns that method's result through convert2ExecuteResult. getItem
 * and removeItem take the read parameter type, setItem takes the write type, and the other three
 * take the biz type. Every branch is synchronous, so the callback is used only when the call is
 * handed to ipChange.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class UserKVStorageAbilityWrapper(impl: AbsUserKVStorageAbility):AbsAbilityWrapper<AbsUserKVStorageAbility>(impl) {
    companion object {
        /**
         * Shared by every instance of this wrapper; execute reads it into a local once per call.
         */
        @Transient
        private var `$ipChange`: IpChange? = null
    }

    override fun execute(api: String, context: IAbilityContext, params: kotlin.collections.Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        val ipChange = `$ipChange`
        // When the runtime reports support for this key, the whole call is passed to ipChange,
        // with this instance first in the array, and its result is returned unchanged, skipping
        // the switch below.
        if (AndroidInstantRuntime.support(ipChange, "110464")) {
            return ipChange!!.`ipc$dispatch`("110464", arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }
        // Matching is on the exact api string, and an unrecognised name returns null rather than
        // an error result.
        when (api) {
            "getItem" -> {
                val realParams = try{
                    UserKVStorageReadParam(params)
                } catch (throwable: Throwable){
                    // Any exception thrown while the parameter object is built becomes a
                    // params-invalid error carrying its message, so the ability is never called
                    // with a half-built parameter object.
                    return ErrorResult.StandardError.paramsInvalid(throwable.message)
                }
                return getAbilityImpl().getItem(context, realParams).convert2ExecuteResult()
            }
            "getCurrentInfo" -> {
                val realParams = try{
                    UserKVStorageBizParam(params)
                } catch (throwable: Throwable){
                    return ErrorResult.StandardError.paramsInvalid(throwable.message)
                }
                return getAbilityImpl().getCurrentInfo(context, realParams).convert2ExecuteResult()
            }
            "clear" -> {
                val realParams = try{
                    UserKVStorageBizParam(params)
                } catch (throwable: Throwable){
                    return ErrorResult.StandardError.paramsInvalid(throwable.message)
                }
                return getAbilityImpl().clear(context, realParams).convert2ExecuteResult()
            }
            "getAllKeys" -> {
                val realParams = try{
                    UserKVStorageBizParam(params)
                } catch (throwable: Throwable){
                    return ErrorResult.StandardError.paramsInvalid(throwable.message)
                }
                return getAbilityImpl().getAllKeys(context, realParams).convert2ExecuteResult()
            }
            "removeItem" -> {
                val realParams = try{
                    UserKVStorageReadParam(params)
                } catch (throwable: Throwable){
                    return ErrorResult.StandardError.paramsInvalid(throwable.message)
                }
                return getAbilityImpl().removeItem(context, realParams).convert2ExecuteResult()
            }
            "setItem" -> {
                val realParams = try{
                    UserKVStorageWriteParam(params)
                } catch (throwable: Throwable){
                    return ErrorResult.StandardError.paramsInvalid(throwable.message)
                }
                return getAbilityImpl().setItem(context, realParams).convert2ExecuteResult()
            }
            else -> return null
        }
    }
}
