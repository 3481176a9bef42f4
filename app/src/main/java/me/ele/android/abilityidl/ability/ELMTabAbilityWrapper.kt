/*
 * Routes string-named calls from the ability framework to an AbsELMTabAbility implementation. It
 * turns raw parameter maps into typed parameter objects and turns the implementation's answers
 * into framework results. Calls come in two shapes. Synchronous ones return an ErrorResult or
 * FinishResult straight from execute. jumpToAIChatPage, downloadLottieResources,
 * removeLottieAnimationAtTab and playLottieAnimationAtTab instead hand a listener to the
 * implementation, let execute return null, and report later through the AbilityCallback. Every
 * entry point, each listener method included, first checks the shared ipChange hook and, when it
 * applies, forwards the call there instead of running its own body.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

/**
 * Keeps no state of its own beyond the implementation given to the base class, reached here as
 * abilityImpl; the companion's ipChange is shared by every instance and listener.
 */
class ELMTabAbilityWrapper(
  impl: AbsELMTabAbility
) : AbsAbilityWrapper<AbsELMTabAbility>(impl) {

  /**
   * Returns null both for an unlisted api name and for the four listener-based calls, so a null
   * return alone does not show whether the name was known; listener-based calls answer only
   * through callback.
   */
  override fun execute(api: String, context: IAbilityContext, params: Map<String, Any>, callback: AbilityCallback): ExecuteResult? {
    val change: IpChange? = ipChange
    // When the runtime accepts ipChange for this id, the whole call goes to ipc$dispatch with the
    // receiver and all arguments, and its return value becomes the result; none of the routing
    // below runs.
    if (AndroidInstantRuntime.support(change, "146080")) {
      return change!!.`ipc$dispatch`("146080", arrayOf<Any>(this, api, context, params, callback)) as ExecuteResult?
    }
    when (api) {
      "setGreyMode" -> {
        // Declared before the try so it can be used after it; because the catch always returns,
        // the value is assigned once past that block.
        val abilityParams: me.ele.android.abilityidl.ability.ELMTabSetGreyModeParams
        try {
          abilityParams = ELMTabSetGreyModeParams(params)
        } catch (e: Throwable) {
          // If a parameter constructor throws, for example because a required key is absent, the
          // caller gets paramsInvalid carrying that exception's message and the implementation is
          // never called; every branch that builds parameters repeats this guard.
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }
        val result = abilityImpl.setGreyMode(context, abilityParams)
        // An error from the implementation wins over any data; only when error is null is the call
        // reported as finished, here with no payload.
        val error: ErrorResult? = result.error
        if (error != null) return error
        return FinishResult()
      }
      "getAIChatTabIndex" -> {
        val result = abilityImpl.getAIChatTabIndex(context)
        val error: ErrorResult? = result.error
        if (error != null) return error
        // The raw data is placed under the single key "result", so data 2 reaches the caller as
        // {"result": 2} and must be unwrapped from that key.
        val obj_result = JSONObject(mutableMapOf("result" to result.data))
        return FinishResult(obj_result)
      }
      "executePromote" -> {
        val abilityParams: me.ele.android.abilityidl.ability.ELMTabExecutePromoteParams
        try {
          abilityParams = ELMTabExecutePromoteParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }
        val result = abilityImpl.executePromote(context, abilityParams)
        val error: ErrorResult? = result.error
        if (error != null) return error
        return FinishResult()
      }
      "jumpToAIChatPage" -> {
        val abilityParams: me.ele.android.abilityidl.ability.ELMTabJumpToAIChatPageParams
        try {
          abilityParams = ELMTabJumpToAIChatPageParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }
        // The implementation decides when these events fire; execute does not wait for them and
        // falls through to return null.
        abilityImpl.jumpToAIChatPage(context, abilityParams, object : IELMTabJumpToAIChatPageEvents {
          override fun onSuccess() {
            val change: IpChange? = ipChange
            if (AndroidInstantRuntime.support(change, "146008")) {
              change!!.`ipc$dispatch`("146008", arrayOf<Any>(this))
              return
            }
            // Success carries no payload; the second argument names the event and, with the
            // payload, is what distinguishes this finish from the onFailed finish.
            callback.finishCallback(FinishResult(null, "onSuccess"))
          }

          override fun onFailed(result: String) {
            val change: IpChange? = ipChange
            if (AndroidInstantRuntime.support(change, "146006")) {
              change!!.`ipc$dispatch`("146006", arrayOf<Any>(this, result))
              return
            }
            val obj_result = JSONObject(mutableMapOf("result" to result))
            // A failure message goes through finishCallback, not errorCallback, wrapped under
            // "result" and labelled "onFailed"; only onError reaches errorCallback.
            callback.finishCallback(FinishResult(obj_result, "onFailed"))
          }

          override fun onError(result: ErrorResult) {
            val change: IpChange? = ipChange
            if (AndroidInstantRuntime.support(change, "146005")) {
              change!!.`ipc$dispatch`("146005", arrayOf<Any>(this, result))
              return
            }
            // The interface's own onError runs first, then the same error is forwarded unchanged
            // to errorCallback.
            super<IELMTabJumpToAIChatPageEvents>.onError(result)
            callback.errorCallback(result)
          }

        })
      }
      "downloadLottieResources" -> {
        val abilityParams: me.ele.android.abilityidl.ability.ELMTabDownloadLottieResourcesParams
        try {
          abilityParams = ELMTabDownloadLottieResourcesParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }
        // Same listener mapping as jumpToAIChatPage: onSuccess and onFailed end in finishCallback,
        // onError in errorCallback.
        abilityImpl.downloadLottieResources(context, abilityParams, object : IELMTabDownloadLottieResourcesEvents {
          override fun onSuccess() {
            val change: IpChange? = ipChange
            if (AndroidInstantRuntime.support(change, "145954")) {
              change!!.`ipc$dispatch`("145954", arrayOf<Any>(this))
              return
            }
            callback.finishCallback(FinishResult(null, "onSuccess"))
          }

          override fun onFailed(result: String) {
            val change: IpChange? = ipChange
            if (AndroidInstantRuntime.support(change, "145953")) {
              change!!.`ipc$dispatch`("145953", arrayOf<Any>(this, result))
              return
            }
            val obj_result = JSONObject(mutableMapOf("result" to result))
            callback.finishCallback(FinishResult(obj_result, "onFailed"))
          }

          override fun onError(result: ErrorResult) {
            val change: IpChange? = ipChange
            if (AndroidInstantRuntime.support(change, "145951")) {
              change!!.`ipc$dispatch`("145951", arrayOf<Any>(this, result))
              return
            }
            super<IELMTabDownloadLottieResourcesEvents>.onError(result)
            callback.errorCallback(result)
          }

        })
      }
      "getPromoteData" -> {
        val abilityParams: me.ele.android.abilityidl.ability.ELMTabGetPromoteDataParams
        try {
          abilityParams = ELMTabGetPromoteDataParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }
        val result = abilityImpl.getPromoteData(context, abilityParams)
        val error: ErrorResult? = result.error
        if (error != null) return error
        // JSON.toJSON converts the returned object to fastjson's JSON form before wrapping,
        // whereas the other data-returning branches store result.data as is.
        val obj_result = JSONObject(mutableMapOf("result" to JSON.toJSON(result.data)))
        return FinishResult(obj_result)
      }
      "notifyPromoteEnd" -> {
        val abilityParams: me.ele.android.abilityidl.ability.ELMTabNotifyPromoteEndParams
        try {
          abilityParams = ELMTabNotifyPromoteEndParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }
        val result = abilityImpl.notifyPromoteEnd(context, abilityParams)
        val error: ErrorResult? = result.error
        if (error != null) return error
        return FinishResult()
      }
      "removeLottieAnimationAtTab" -> {
        val abilityParams: me.ele.android.abilityidl.ability.ELMTabRemoveLottieAnimationParams
        try {
          abilityParams = ELMTabRemoveLottieAnimationParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }
        abilityImpl.removeLottieAnimationAtTab(context, abilityParams, object : IELMTabRemoveLottieAnimationEvents {
          override fun onSuccess() {
            val change: IpChange? = ipChange
            if (AndroidInstantRuntime.support(change, "145960")) {
              change!!.`ipc$dispatch`("145960", arrayOf<Any>(this))
              return
            }
            callback.finishCallback(FinishResult(null, "onSuccess"))
          }

          override fun onFailed(result: String) {
            val change: IpChange? = ipChange
            if (AndroidInstantRuntime.support(change, "145959")) {
              change!!.`ipc$dispatch`("145959", arrayOf<Any>(this, result))
              return
            }
            val obj_result = JSONObject(mutableMapOf("result" to result))
            callback.finishCallback(FinishResult(obj_result, "onFailed"))
          }

          override fun onError(result: ErrorResult) {
            val change: IpChange? = ipChange
            if (AndroidInstantRuntime.support(change, "145957")) {
              change!!.`ipc$dispatch`("145957", arrayOf<Any>(this, result))
              return
            }
            super<IELMTabRemoveLottieAnimationEvents>.onError(result)
            callback.errorCallback(result)
          }

        })
      }
      "canPlayAIChatStrongPromoteAnimation" -> {
        val result = abilityImpl.canPlayAIChatStrongPromoteAnimation(context)
        val error: ErrorResult? = result.error
        if (error != null) return error
        val obj_result = JSONObject(mutableMapOf("result" to result.data))
        return FinishResult(obj_result)
      }
      "playLottieAnimationAtTab" -> {
        val abilityParams: me.ele.android.abilityidl.ability.ELMTabPlayLottieAnimationParams
        try {
          abilityParams = ELMTabPlayLottieAnimationParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }
        abilityImpl.playLottieAnimationAtTab(context, abilityParams, object : IELMTabPlayLottieAnimationEvents {
          // This listener completes through onComplete rather than onSuccess, so its finish is
          // labelled "onComplete".
          override fun onComplete() {
            val change: IpChange? = ipChange
            if (AndroidInstantRuntime.support(change, "145970")) {
              change!!.`ipc$dispatch`("145970", arrayOf<Any>(this))
              return
            }
            callback.finishCallback(FinishResult(null, "onComplete"))
          }

          override fun onFailed(result: String) {
            val change: IpChange? = ipChange
            if (AndroidInstantRuntime.support(change, "145976")) {
              change!!.`ipc$dispatch`("145976", arrayOf<Any>(this, result))
              return
            }
            val obj_result = JSONObject(mutableMapOf("result" to result))
            callback.finishCallback(FinishResult(obj_result, "onFailed"))
          }

          override fun onError(result: ErrorResult) {
            val change: IpChange? = ipChange
            if (AndroidInstantRuntime.support(change, "145973")) {
              change!!.`ipc$dispatch`("145973", arrayOf<Any>(this, result))
              return
            }
            super<IELMTabPlayLottieAnimationEvents>.onError(result)
            callback.errorCallback(result)
          }

        })
      }
    }
    // Reached for unrecognised api names and after starting any listener-based call, since those
    // branches do not return.
    return null
  }

  companion object {
    /**
     * Starts as null and is read by execute and by every listener object created above.
     */
    @Transient
    private var ipChange: IpChange? = null
  }
}
