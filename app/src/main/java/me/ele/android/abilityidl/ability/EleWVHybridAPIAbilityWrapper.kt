/*
 * Routes a named API call from the ability framework to the matching method of the wrapped
 * AbsEleWVHybridAPIAbility and turns the outcome into framework results. The getters
 * getSyncLocation, getCityId, getUserID, defaultHeightOfTopBar and getUserInfo answer at once with
 * a value that carries an error field. If the error is set it is returned as is; otherwise the
 * data is wrapped in a FinishResult. The other calls pass an adapter that forwards each event to
 * the caller's AbilityCallback and tags the FinishResult with the event name. Calls that take
 * arguments first build a params object from the raw map, and if that fails a params-invalid error
 * is returned before the implementation runs.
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

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class EleWVHybridAPIAbilityWrapper(
    impl: AbsEleWVHybridAPIAbility
) : AbsAbilityWrapper<AbsEleWVHybridAPIAbility>(impl) {



    /**
     * Returns a value directly only for the getters and for bad parameters; for every other branch
     * it returns null, and any outcome arrives later through callback.
     */
    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: AbilityCallback
    ): ExecuteResult? {


        // An api name with no branch falls through to the final null without touching callback, so
        // nothing is ever reported for it.
        when (api) {
            "networkType" -> {
                abilityImpl.networkType(context, object :
                    IEleWVHybridAPICallbackEvents {
                    // The response map passes straight through; the second FinishResult argument
                    // names the event, here "response".
                    override fun response(result: Map<String, Any>) {
                        callback.finishCallback(FinishResult(result, "response"))
                    }

                    override fun onError(result: ErrorResult) {
                        // The interface's default onError runs first, then the same ErrorResult is
                        // forwarded unchanged to the caller.
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
            "scanCode" -> {

                // The constructor converts the raw map. For example, a type list holding a number
                // throws, and that exception's message becomes the paramsInvalid text returned at
                // once, so scanCode is never called.
                val _params = try {
                    EleWVHybridAPIScanParams(params)
                } catch (exception: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(exception.message)
                }


                abilityImpl.scanCode(context, _params, object :
                    IEleWVHybridAPICompletedEvents {
                    // The bare scan string is wrapped as {"result": value}; onFailed uses the same
                    // shape under a different event name, so the caller tells the two apart only
                    // by that name.
                    override fun onSuccess(result: String) {
                        callback.finishCallback(
                            FinishResult(
                                JSONObject(mutableMapOf("result" to result)),
                                "onSuccess"
                            )
                        )
                    }

                    override fun onFailed(result: String) {
                        callback.finishCallback(
                            FinishResult(
                                JSONObject(mutableMapOf("result" to result)),
                                "onFailed"
                            )
                        )
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
            "closePage" -> {

                // DefaultAbilityCallback wraps the caller's callback directly, so this branch has
                // no per-event mapping.
                abilityImpl.closePage(context, DefaultAbilityCallback(callback))
            }
            "getSyncLocation" -> {


                val result = abilityImpl.getSyncLocation(context)


                // An error from the implementation takes precedence over any data and becomes the
                // synchronous result.
                result.error?.let { return it }
                // The location object is converted to a JSON tree; if that does not yield a
                // JSONObject, the safe cast hands FinishResult a null.
                return FinishResult(JSON.toJSON(result.data) as? JSONObject)
            }
            "getCuid" -> {
                abilityImpl.getCuid(context, object :
                    IEleWVHybridAPICallbackEvents {
                    override fun response(result: Map<String, Any>) {
                        callback.finishCallback(FinishResult(result, "response"))
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
            "getCityId" -> {


                val result = abilityImpl.getCityId(context)


                result.error?.let { return it }
                // The scalar value is nested under the key "result", giving e.g. {"result":
                // cityId}.
                return FinishResult(JSONObject(mutableMapOf("result" to result.data)))
            }
            "setLightStatusBar" -> {

                val _params = try {
                    EleWVHybridAPISetLightStatusBarParams(params)
                } catch (exception: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(exception.message)
                }


                abilityImpl.setLightStatusBar(context, _params, DefaultAbilityCallback(callback))
            }
            "setNaviBarHidden" -> {

                val _params = try {
                    EleWVHybridAPISetNaviBarHiddenParams(params)
                } catch (exception: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(exception.message)
                }


                abilityImpl.setNaviBarHidden(context, _params, DefaultAbilityCallback(callback))
            }
            "getUserID" -> {


                val result = abilityImpl.getUserID(context)


                result.error?.let { return it }
                return FinishResult(JSONObject(mutableMapOf("result" to result.data)))
            }
            "defaultHeightOfTopBar" -> {


                val result = abilityImpl.defaultHeightOfTopBar(context)


                result.error?.let { return it }
                // Unlike getUserInfo and getSyncLocation, the converted data is nested under
                // "result" instead of becoming the top-level object.
                return FinishResult(
                    JSONObject(
                        mutableMapOf(
                            "result" to JSON.toJSON(
                                result.data
                            )
                        )
                    )
                )
            }
            "getUserInfo" -> {


                val result = abilityImpl.getUserInfo(context)


                result.error?.let { return it }
                return FinishResult(JSON.toJSON(result.data) as? JSONObject)
            }

        }
        // Reached by every callback-based branch and by unknown api names.
        return null
    }
}
