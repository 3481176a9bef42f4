/*
 * Routes each named api call from the ability framework to the matching method of the wrapped
 * AbsLMageXAbility, which the base class holds as abilityImpl and reuses across calls. Every
 * branch first turns the raw parameter map into a typed params object, then calls the
 * implementation, then converts its outcome into an ExecuteResult. Synchronous apis answer at once
 * through the return value. subscribeMessage and addNotificationListener return null and report
 * later, possibly many times, through the AbilityCallback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

class LMageXAbilityWrapper(impl: AbsLMageXAbility) : AbsAbilityWrapper<AbsLMageXAbility>(impl) {
    /**
     * The return value carries the answer for synchronous apis. Null means either that results
     * will arrive through callback or that the api name matched no branch.
     */
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "getStorageSync" -> {
                // Parsing comes before any call into the implementation. A params constructor that
                // throws, for example on a required field that came back null, becomes
                // paramsInvalid carrying the exception message, and the implementation is never
                // reached.
                val _params: LMageXGetStorageParams = try {
                    LMageXGetStorageParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.getStorageSync(context, _params)

                // A non-null error takes priority over data: it is returned as is and the data is
                // dropped.
                val error = result.error
                if (error != null) {
                    return error
                }

                // Wraps the data under one key, so data "abc" yields {"result":"abc"}. A null data
                // still puts the key into the map, with a null value.
                return FinishResult(JSONObject(mutableMapOf(Pair("result", result.data))))
            }
            "getGlobalData" -> {
                val _params: LMageXGetGlobalDataParams = try {
                    LMageXGetGlobalDataParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // Follows the same parse, call, error-check and wrap sequence as getStorageSync.
                val result = abilityImpl.getGlobalData(context, _params)

                val error = result.error
                if (error != null) {
                    return error
                }

                return FinishResult(JSONObject(mutableMapOf(Pair("result", result.data))))
            }
            "addGlobalData" -> {
                val _params: LMageXAddGlobalDataParams = try {
                    LMageXAddGlobalDataParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.addGlobalData(context, _params)

                val error = result.error
                if (error != null) {
                    return error
                }

                return FinishResult(JSONObject(mutableMapOf(Pair("result", result.data))))
            }
            "subscribeMessage" -> {
                val _params: LMageXSubscribeMessageParams = try {
                    LMageXSubscribeMessageParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // This events object outlives the call. The implementation may invoke it after
                // execute has returned, and every invocation reaches the same callback.
                abilityImpl.subscribeMessage(context, _params, object : ILMageXSubscribeMessageEvents {
                    override fun onSubscribe(result: LMageXSubscribeMessageResult) {
                        // The second FinishResult argument tags the event name, so the caller can
                        // tell onSubscribe from onMessage. If toJSON produces something other than
                        // a JSONObject, the as? cast passes null data instead of throwing.
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSubscribe"))
                    }

                    override fun onMessage(result: LMageXMessageResult) {
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onMessage"))
                    }

                    override fun onError(result: ErrorResult) {
                        // The interface's default onError runs first, and then the error is
                        // forwarded to the framework callback.
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })

                // Null tells the framework there is no immediate result, so outcomes arrive only
                // through the callback.
                return null
            }
            "removeNotificationListener" -> {
                val _params: LMageXRemoveNotificationListenerParams = try {
                    LMageXRemoveNotificationListenerParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.removeNotificationListener(context, _params)

                val error = result.error
                if (error != null) {
                    return error
                }

                // Apis with nothing to return finish with an empty FinishResult rather than one
                // with a result key.
                return FinishResult()
            }
            "setStorageSync" -> {
                val _params: LMageXSetStorageParams = try {
                    LMageXSetStorageParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.setStorageSync(context, _params)

                val error = result.error
                if (error != null) {
                    return error
                }

                return FinishResult(JSONObject(mutableMapOf(Pair("result", result.data))))
            }
            "unsubscribeMessage" -> {
                val _params: LMageXUnsubscribeMessageParams = try {
                    LMageXUnsubscribeMessageParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.unsubscribeMessage(context, _params)

                val error = result.error
                if (error != null) {
                    return error
                }

                return FinishResult()
            }
            "postMessage" -> {
                val _params: LMageXMessageParams = try {
                    LMageXMessageParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // Like the other void-style apis, only the error field of the result is read and
                // its data is ignored.
                val result = abilityImpl.postMessage(context, _params)

                val error = result.error
                if (error != null) {
                    return error
                }

                return FinishResult()
            }
            "postNotification" -> {
                val _params: LMageXPostNotificationParams = try {
                    LMageXPostNotificationParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.postNotification(context, _params)

                val error = result.error
                if (error != null) {
                    return error
                }

                return FinishResult()
            }
            "deleteCard" -> {
                val _params: LMageXDeleteCardParams = try {
                    LMageXDeleteCardParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.deleteCard(context, _params)

                val error = result.error
                if (error != null) {
                    return error
                }

                return FinishResult()
            }
            "addNotificationListener" -> {
                val _params: LMageXAddNotificationListenerParams = try {
                    LMageXAddNotificationListenerParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // Uses the same listener pattern as subscribeMessage, with onAdd and
                // onNotification as the event names.
                abilityImpl.addNotificationListener(context, _params, object : ILMageXAddNotificationEvents {
                    override fun onAdd(result: LMageXAddNotificationResult) {
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onAdd"))
                    }

                    override fun onNotification(result: LMageXNotificationResult) {
                        // Each notification becomes its own finishCallback, so one listener can
                        // deliver many results.
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onNotification"))
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })

                return null
            }

        }

        // Reached only when api matches none of the branches, since every branch returns on its
        // own.
        return null
    }
}
