/*
 * Routes three location calls to the wrapped AbsEWVLocationAbility. "getFullLocation" and
 * "getGPSLocation" parse their parameters, hand the ability a listener, and return null. They
 * report later through AbilityCallback with a FinishResult named "onSuccess" or "onFailure", or
 * with an error. "getSyncLocation" returns its FinishResult or ErrorResult directly. A parameter
 * parsing failure is returned at once as a params-invalid error.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.ability.result.Result
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class EWVLocationAbilityWrapper(impl: AbsEWVLocationAbility) : AbsAbilityWrapper<AbsEWVLocationAbility>(impl) {
    public override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        // When AndroidInstantRuntime.support accepts the companion's ipChange and this id, the
        // call goes with all its arguments to that hook's dispatch, and its value is returned
        // instead of running the branches below.
        val ipChange = EWVLocationAbilityWrapper.ipChange
        if (AndroidInstantRuntime.support(ipChange, "146041")) {
            return ipChange!!.`ipc$dispatch`("146041", arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }

        // An unrecognized api name returns null, the same value the listener-based branches
        // return, and never reaches callback.
        when (api) {
            "getFullLocation" -> {
                // Declared before the try so that the catch can return early and the value is
                // definitely assigned when it is passed below.
                val fullLocationParam: EWVLocationGetFullLocationParam
                try {
                    fullLocationParam = EWVLocationGetFullLocationParam(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.getFullLocation(context, fullLocationParam, object : IEWVLocationGetFullLocationEvents {
                    public override fun onSuccess(result: EWVLocationGetFullLocationResult) {
                        val ipChange = this.ipChange
                        if (AndroidInstantRuntime.support(ipChange, "146111")) {
                            ipChange!!.`ipc$dispatch`("146111", arrayOf(this, result))
                            return
                        }

                        // If fastjson's conversion does not yield a JSONObject, the success is
                        // still reported, with null data.
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSuccess"))
                    }

                    public override fun onFailure(result: EWVLocationGetFullLocationFailedResult) {
                        val ipChange = this.ipChange
                        if (AndroidInstantRuntime.support(ipChange, "146106")) {
                            ipChange!!.`ipc$dispatch`("146106", arrayOf(this, result))
                            return
                        }

                        // A failure here is a normal finish, not an error: it goes through
                        // finishCallback, and only the "onFailure" name tells it apart from
                        // success, with the payload's error and msg fields as its data.
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onFailure"))
                    }

                    @Transient
                    private var ipChange: IpChange? = null
                    public override fun onError(result: ErrorResult) {
                        val ipChange = this.ipChange
                        if (AndroidInstantRuntime.support(ipChange, "146090")) {
                            ipChange!!.`ipc$dispatch`("146090", arrayOf(this, result))
                            return
                        }

                        // Unlike onFailure, this runs the interface's own onError first and then
                        // hands the ErrorResult to callback.errorCallback.
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                return null
            }

            "getSyncLocation" -> {
                // Answers on the calling thread with a Result holding data or an error, and this
                // branch does not read params.
                val syncLocation: Result<EWVLocationGetSyncLocationResult, ErrorResult> = abilityImpl.getSyncLocation(context)
                val error = syncLocation.error
                // An error takes precedence, so if both are set the data is dropped.
                if (error != null) {
                    return error
                }
                // No event name is given here, unlike the listener branches; if data is null or
                // converts to something other than a JSONObject, the FinishResult carries null.
                return FinishResult(JSONObject.toJSON(syncLocation.data) as? JSONObject)
            }

            "getGPSLocation" -> {
                // Same parse-then-listen flow as getFullLocation, but it uses
                // IEWVLocationGetLocationEvents with the GPS result types and separate hook ids.
                val gpsLocationParams: EWVLocationGPSLocationParams
                try {
                    gpsLocationParams = EWVLocationGPSLocationParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.getGPSLocation(context, gpsLocationParams, object : IEWVLocationGetLocationEvents {
                    public override fun onSuccess(result: EWVLocationGetGPSLocationResult) {
                        val ipChange = this.ipChange
                        if (AndroidInstantRuntime.support(ipChange, "145886")) {
                            ipChange!!.`ipc$dispatch`("145886", arrayOf(this, result))
                            return
                        }

                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSuccess"))
                    }

                    public override fun onFailure(result: EWVLocationGetGPSLocationFailedResult) {
                        val ipChange = this.ipChange
                        if (AndroidInstantRuntime.support(ipChange, "145883")) {
                            ipChange!!.`ipc$dispatch`("145883", arrayOf(this, result))
                            return
                        }

                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onFailure"))
                    }

                    @Transient
                    private var ipChange: IpChange? = null
                    public override fun onError(result: ErrorResult) {
                        val ipChange = this.ipChange
                        if (AndroidInstantRuntime.support(ipChange, "145880")) {
                            ipChange!!.`ipc$dispatch`("145880", arrayOf(this, result))
                            return
                        }

                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                return null
            }

            else -> {
                return null
            }
        }
    }

    companion object {
        @Transient
        private var ipChange: IpChange? = null
    }
}
