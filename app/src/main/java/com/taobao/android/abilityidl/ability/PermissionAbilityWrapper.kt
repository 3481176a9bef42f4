/*
 * Dispatches a page's permission calls by api name to the wrapped AbsPermissionAbility. Each of
 * check, request and requestPermission builds its own params class from the raw map. It then pairs
 * the ability call with a matching events object that reports through the page's callback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult

/**
 * 权限能力_包装类: routes each api to the ability; params that fail to build give paramsInvalid.
 */
class PermissionAbilityWrapper(impl: AbsPermissionAbility) : AbsAbilityWrapper<AbsPermissionAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "check" -> {
                // Any Throwable from construction is caught, and its message, which can be null,
                // is passed to paramsInvalid, so the ability never sees half-built params.
                val checkParams = try { PermissionCheckParams(params) } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.check(context, checkParams, PermissionCheckEventsImpl(callback))
            }
            "request" -> {
                val requestParams = try { PermissionRequestParams(params) } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.request(context, requestParams, PermissionRequestEventsImpl(callback))
            }
            "requestPermission" -> {
                val permissionParams = try { PermissionRequestPermissionParams(params) } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.requestPermission(context, permissionParams, PermissionRequestPermissionEventsImpl(callback))
            }
        }
        // Every matched api answers later through its events object, so null is returned for those
        // calls and for unknown names alike.
        return null
    }
}
