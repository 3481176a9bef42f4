/*
 * Routes the "takePhoto" call to the wrapped camera ability and turns its callback events into
 * results on the caller's AbilityCallback. The params map is first parsed into
 * EleWVCameraTakePhotoParams. Success and failure both finish the callback, tagged "onSuccess" or
 * "onFailed", while an ErrorResult goes to errorCallback. Every method first checks the shared
 * ipChange field and hands the call off when it supports that method's key.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class EleWVCameraAbilityWrapper(impl: AbsEleWVCameraAbility) :
  AbsAbilityWrapper<AbsEleWVCameraAbility>(impl) {
  override fun execute(
    api: String,
    context: IAbilityContext,
    params: Map<String, Any?>,
    callback: AbilityCallback
  ): ExecuteResult? {
    // When AndroidInstantRuntime.support accepts this key, execute and all five arguments go to
    // ipc$dispatch, and its return value, cast to ExecuteResult?, is returned in place of the code
    // below.
    if (AndroidInstantRuntime.support(ipChange, "146016")) {
      return ipChange!!.`ipc$dispatch`(
        "146016",
        arrayOf(this as Any, api as Any, context as Any, params as Any, callback as Any)
      ) as ExecuteResult?
    }
    when (api) {
      "takePhoto" -> {
        // Any Throwable thrown while building the params ends execution at once with a
        // paramsInvalid result carrying the exception message, so takePhoto is never called.
        val takePhotoParams = try {
          EleWVCameraTakePhotoParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }
        abilityImpl.takePhoto(context, takePhotoParams, object : IEleWVCameraCameraCallbackEvents {
          override fun onSuccess(result: Map<String, Any>) {
            if (AndroidInstantRuntime.support(ipChange, "145944")) {
              ipChange!!.`ipc$dispatch`("145944", arrayOf(this as Any, result as Any))
              return
            }

            callback.finishCallback(FinishResult(result, "onSuccess"))
          }

          override fun onFailed(result: Map<String, Any>) {
            if (AndroidInstantRuntime.support(ipChange, "145943")) {
              ipChange!!.`ipc$dispatch`("145943", arrayOf(this as Any, result as Any))
              return
            }

            callback.finishCallback(FinishResult(result, "onFailed"))
          }

          override fun onError(result: ErrorResult) {
            if (AndroidInstantRuntime.support(ipChange, "145941")) {
              ipChange!!.`ipc$dispatch`("145941", arrayOf(this as Any, result as Any))
              return
            }

            // The interface's own onError runs before the error is forwarded to the caller.
            super.onError(result)
            callback.errorCallback(result)
          }
        })
      }
    }
    // Null is returned both after takePhoto starts and for any other api name, so a result can
    // only arrive through callback.
    return null
  }

  companion object {
    @Transient
    private var ipChange: IpChange? = null
  }
}
