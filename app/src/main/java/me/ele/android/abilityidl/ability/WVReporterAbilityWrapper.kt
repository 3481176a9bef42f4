/*
 * Routes calls on a reporter ability by API name to the matching method of a wrapped
 * AbsWVReporterAbility and relays the outcome to the caller. For each of six API names, execute
 * turns the raw params map into a typed params object. If that construction throws, it answers at
 * once with a paramsInvalid error; otherwise it hands the impl an IWVReporterEvents listener. That
 * listener converts success and failure results to fastjson JSONObjects for
 * callback.finishCallback, or forwards errors to callback.errorCallback. Every method, including
 * each listener callback, first checks the shared static ipChange handler and, when it supports
 * that method's key, delegates the whole call to it.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

/**
 * The impl is passed straight to AbsAbilityWrapper. The branches below reach the wrapped ability
 * through abilityImpl, and this class keeps no other instance state.
 */
class WVReporterAbilityWrapper(impl: AbsWVReporterAbility) : AbsAbilityWrapper<AbsWVReporterAbility>(impl) {


    /**
     * Returns an ExecuteResult only when the params map cannot be parsed or when the ipChange
     * handler takes the call. For an accepted call it returns null and the outcome goes through
     * callback. An API name not listed below also returns null, without touching callback.
     * Example: api "reportError" with a map whose parsing throws an exception with message "bad"
     * returns paramsInvalid("bad"), and the impl is never called.
     */
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any>, callback: AbilityCallback): ExecuteResult? {
        val ipChange = WVReporterAbilityWrapper.ipChange
        // When AndroidInstantRuntime.support accepts the static handler for this method's key, the
        // call goes to ipc$dispatch with this and all four arguments. Its return value, cast to
        // ExecuteResult?, is returned in place of the code below.
        if (AndroidInstantRuntime.support(ipChange, "146011")) {
            return ipChange!!.`ipc$dispatch`("146011", arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }

        // Matching is on the exact, case-sensitive API string. Each branch follows the same parse,
        // call and relay pattern, differing only in the params type, the impl method and the
        // handler keys.
        when (api) {
            "commitUTEvent" -> {
                val commitEventParams: WVReporterCommitEventParams
                // Any Throwable from the params constructor is caught, not only type errors, so a
                // malformed map reaches the caller as a standard invalid-params error. Its message
                // is the exception message, which may be null.
                try {
                    commitEventParams = WVReporterCommitEventParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                // The anonymous listener captures callback, so whichever of its three methods the
                // impl invokes decides how this call completes. Each of them forwards to callback
                // once, unless the ipChange handler takes it first.
                abilityImpl.commitUTEvent(context, commitEventParams, object : IWVReporterEvents {
                    override fun onSuccess(result: WVReporterResults) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        // Inside the listener, this refers to the listener object, so the handler
                        // receives the listener as receiver, followed by result.
                        if (AndroidInstantRuntime.support(ipChange1, "146146")) {
                            ipChange1!!.`ipc$dispatch`("146146", arrayOf(this, result))
                            return
                        }

                        // toJSON turns the result's bean properties into a fastjson value. The
                        // safe cast leaves converted null if that value is not a JSONObject, and
                        // FinishResult is then built with null data rather than failing.
                        val converted = JSONObject.toJSON(result) as? JSONObject
                        // The second FinishResult argument labels the outcome. The caller tells
                        // success from failure by the string "onSuccess" versus "onFailed", not by
                        // which callback method fires.
                        callback.finishCallback(FinishResult(converted, "onSuccess"))
                    }

                    override fun onFailed(result: WVReporterResults) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "146141")) {
                            ipChange1!!.`ipc$dispatch`("146141", arrayOf(this, result))
                            return
                        }

                        // Failure takes the same conversion path as success and still goes through
                        // finishCallback, not errorCallback; only the label differs.
                        val converted = JSONObject.toJSON(result) as? JSONObject
                        callback.finishCallback(FinishResult(converted, "onFailed"))
                    }

                    override fun onError(result: ErrorResult) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "146135")) {
                            ipChange1!!.`ipc$dispatch`("146135", arrayOf(this, result))
                            return
                        }

                        // The interface's own default onError runs first, then the same
                        // ErrorResult object is forwarded unchanged to callback.errorCallback.
                        super<IWVReporterEvents>.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
            "metaChanged" -> {
                // Same flow as commitUTEvent, but the map is parsed into a meta map and an initial
                // flag.
                val metaChangedParams: WVReporterMetaChangedParams
                try {
                    metaChangedParams = WVReporterMetaChangedParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                // The listener uses its own set of handler keys; its relay logic matches the
                // commitUTEvent listener line for line.
                abilityImpl.metaChanged(context, metaChangedParams, object : IWVReporterEvents {
                    override fun onSuccess(result: WVReporterResults) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "146056")) {
                            ipChange1!!.`ipc$dispatch`("146056", arrayOf(this, result))
                            return
                        }

                        val converted = JSONObject.toJSON(result) as? JSONObject
                        callback.finishCallback(FinishResult(converted, "onSuccess"))
                    }

                    override fun onFailed(result: WVReporterResults) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "146048")) {
                            ipChange1!!.`ipc$dispatch`("146048", arrayOf(this, result))
                            return
                        }

                        val converted = JSONObject.toJSON(result) as? JSONObject
                        callback.finishCallback(FinishResult(converted, "onFailed"))
                    }

                    override fun onError(result: ErrorResult) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "146043")) {
                            ipChange1!!.`ipc$dispatch`("146043", arrayOf(this, result))
                            return
                        }

                        // Default interface handling runs before forwarding, as in every branch,
                        // so both the interface's handling and the caller's error callback see the
                        // error.
                        super<IWVReporterEvents>.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
            "commitAppMonitorStat" -> {
                // Parses module, point, dimensions and measures. A throw here returns
                // paramsInvalid before commitAppMonitorStat is reached.
                val commitAppMonitorStatParams: WVReporterCommitAppMonitorStatParams
                try {
                    commitAppMonitorStatParams = WVReporterCommitAppMonitorStatParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                // Success and failure both end in finishCallback with a converted JSONObject; only
                // onError uses errorCallback.
                abilityImpl.commitAppMonitorStat(context, commitAppMonitorStatParams, object : IWVReporterEvents {
                    override fun onSuccess(result: WVReporterResults) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "146120")) {
                            ipChange1!!.`ipc$dispatch`("146120", arrayOf(this, result))
                            return
                        }

                        val converted = JSONObject.toJSON(result) as? JSONObject
                        callback.finishCallback(FinishResult(converted, "onSuccess"))
                    }

                    override fun onFailed(result: WVReporterResults) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "146115")) {
                            ipChange1!!.`ipc$dispatch`("146115", arrayOf(this, result))
                            return
                        }

                        val converted = JSONObject.toJSON(result) as? JSONObject
                        callback.finishCallback(FinishResult(converted, "onFailed"))
                    }

                    override fun onError(result: ErrorResult) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "146107")) {
                            ipChange1!!.`ipc$dispatch`("146107", arrayOf(this, result))
                            return
                        }

                        super<IWVReporterEvents>.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
            "reportError" -> {
                // Parses seven string fields describing a script error. Numeric-looking values
                // such as line and col are read as strings.
                val reportErrorParams: WVReporterReportErrorParams
                try {
                    reportErrorParams = WVReporterReportErrorParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                // Outcome relay is identical to the other branches, keyed by this listener's own
                // handler keys.
                abilityImpl.reportError(context, reportErrorParams, object : IWVReporterEvents {
                    override fun onSuccess(result: WVReporterResults) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "146024")) {
                            ipChange1!!.`ipc$dispatch`("146024", arrayOf(this, result))
                            return
                        }

                        val converted = JSONObject.toJSON(result) as? JSONObject
                        callback.finishCallback(FinishResult(converted, "onSuccess"))
                    }

                    override fun onFailed(result: WVReporterResults) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "146023")) {
                            ipChange1!!.`ipc$dispatch`("146023", arrayOf(this, result))
                            return
                        }

                        val converted = JSONObject.toJSON(result) as? JSONObject
                        callback.finishCallback(FinishResult(converted, "onFailed"))
                    }

                    override fun onError(result: ErrorResult) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "146018")) {
                            ipChange1!!.`ipc$dispatch`("146018", arrayOf(this, result))
                            return
                        }

                        super<IWVReporterEvents>.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
            "reportDomLoad" -> {
                // The reportDomLoad input carries only one nested map, read from the "params" key
                // of the incoming map.
                val reportDomLoadParams: WVReporterReportDomLoadParams
                try {
                    reportDomLoadParams = WVReporterReportDomLoadParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                // The impl receives the typed object, not the raw map, so keys outside "params"
                // are not passed on.
                abilityImpl.reportDomLoad(context, reportDomLoadParams, object : IWVReporterEvents {
                    override fun onSuccess(result: WVReporterResults) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "146089")) {
                            ipChange1!!.`ipc$dispatch`("146089", arrayOf(this, result))
                            return
                        }

                        val converted = JSONObject.toJSON(result) as? JSONObject
                        callback.finishCallback(FinishResult(converted, "onSuccess"))
                    }

                    override fun onFailed(result: WVReporterResults) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "146083")) {
                            ipChange1!!.`ipc$dispatch`("146083", arrayOf(this, result))
                            return
                        }

                        val converted = JSONObject.toJSON(result) as? JSONObject
                        callback.finishCallback(FinishResult(converted, "onFailed"))
                    }

                    override fun onError(result: ErrorResult) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "146066")) {
                            ipChange1!!.`ipc$dispatch`("146066", arrayOf(this, result))
                            return
                        }

                        super<IWVReporterEvents>.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
            "reportPrerenderStatus" -> {
                // Last recognised API. Any other name skips every branch and falls through to the
                // null return below.
                val reportPrerenderStatusParams: WVReporterReportPrerenderStatusParams
                try {
                    reportPrerenderStatusParams = WVReporterReportPrerenderStatusParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                // Same three-way relay as above: onSuccess and onFailed finish with a label, and
                // onError forwards the error.
                abilityImpl.reportPrerenderStatus(context, reportPrerenderStatusParams, object : IWVReporterEvents {
                    override fun onSuccess(result: WVReporterResults) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "145898")) {
                            ipChange1!!.`ipc$dispatch`("145898", arrayOf(this, result))
                            return
                        }

                        val converted = JSONObject.toJSON(result) as? JSONObject
                        callback.finishCallback(FinishResult(converted, "onSuccess"))
                    }

                    override fun onFailed(result: WVReporterResults) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "145897")) {
                            ipChange1!!.`ipc$dispatch`("145897", arrayOf(this, result))
                            return
                        }

                        val converted = JSONObject.toJSON(result) as? JSONObject
                        callback.finishCallback(FinishResult(converted, "onFailed"))
                    }

                    override fun onError(result: ErrorResult) {
                        val ipChange1 = WVReporterAbilityWrapper.ipChange
                        if (AndroidInstantRuntime.support(ipChange1, "145895")) {
                            ipChange1!!.`ipc$dispatch`("145895", arrayOf(this, result))
                            return
                        }

                        super<IWVReporterEvents>.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
        }

        // Null means there is no immediate result. For matched APIs the outcome goes through
        // callback; for an unmatched name nothing is reported at all.
        return null
    }

    /**
     * The handler lives in the companion, so there is one per class, read by execute and by every
     * listener it creates.
     */
    companion object {
        /**
         * It starts null, and each method reads it on entry before consulting
         * AndroidInstantRuntime.support. The JVM field is marked transient so serialization skips
         * it.
         */
        @Transient
        private var ipChange: IpChange? = null
    }
}
