/*
 * Dispatches six device-info api names to matching methods on the wrapped
 * AbsEleWVDeviceInfoAbility; none of these methods receive the params map. Each call gets its own
 * IEleWVDeviceInfoCallbackEvents object. That object forwards a response map to finishCallback
 * tagged "response", and forwards an ErrorResult to errorCallback after running the interface's
 * own onError. execute always returns null when not handed off, so the caller gets results only
 * through the AbilityCallback. The companion ipChange field is shared by execute and all twelve
 * callback methods, and each checks it against its own key before running its body.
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

class EleWVDeviceInfoAbilityWrapper(impl: AbsEleWVDeviceInfoAbility) :
  AbsAbilityWrapper<AbsEleWVDeviceInfoAbility>(impl) {
  override fun execute(
    api: String,
    context: IAbilityContext,
    params: Map<String, Any?>,
    callback: AbilityCallback
  ): ExecuteResult? {
    // When this key is supported, execute and all five arguments go to ipc$dispatch, and its
    // return value, cast to ExecuteResult?, replaces the whole switch below.
    if (AndroidInstantRuntime.support(ipChange, "146103")) {
      return ipChange!!.`ipc$dispatch`(
        "146103",
        arrayOf(this as Any, api as Any, context as Any, params as Any, callback as Any)
      ) as ExecuteResult?
    }
    // Matching is an exact, case-sensitive string comparison; a name not listed falls through to
    // return null without touching the callback.
    when (api) {
      "networkType" -> {
        // Only context and the callback object reach the ability; the params map is ignored for
        // this api.
        abilityImpl.networkType(context, object : IEleWVDeviceInfoCallbackEvents {
          override fun response(result: Map<String, Any>) {
            // Inside the anonymous object, ipChange still refers to the wrapper's companion field,
            // so the same check covers both execute and its callbacks.
            if (AndroidInstantRuntime.support(ipChange, "146057")) {
              ipChange!!.`ipc$dispatch`("146057", arrayOf(this as Any, result as Any))
              return
            }

            // The label "response" is the same in all six branches, so it names the event, not
            // which api produced the result.
            callback.finishCallback(FinishResult(result, "response"))
          }

          override fun onError(result: ErrorResult) {
            if (AndroidInstantRuntime.support(ipChange, "146053")) {
              ipChange!!.`ipc$dispatch`("146053", arrayOf(this as Any, result as Any))
              return
            }

            // super.onError runs the interface's default handling first; dropping it would skip
            // that step while still reporting the error.
            super.onError(result)
            callback.errorCallback(result)
          }
        })
      }
      "getCuid" -> {
        // Same pattern as networkType; only the ability method and the dispatch keys differ.
        abilityImpl.getCuid(context, object : IEleWVDeviceInfoCallbackEvents {
          override fun response(result: Map<String, Any>) {
            if (AndroidInstantRuntime.support(ipChange, "145950")) {
              ipChange!!.`ipc$dispatch`("145950", arrayOf(this as Any, result as Any))
              return
            }

            callback.finishCallback(FinishResult(result, "response"))
          }

          override fun onError(result: ErrorResult) {
            if (AndroidInstantRuntime.support(ipChange, "145949")) {
              ipChange!!.`ipc$dispatch`("145949", arrayOf(this as Any, result as Any))
              return
            }

            super.onError(result)
            callback.errorCallback(result)
          }
        })
      }
      "getFrom" -> {
        // getFrom also ignores params and reports only through this callback object.
        abilityImpl.getFrom(context, object : IEleWVDeviceInfoCallbackEvents {
          override fun response(result: Map<String, Any>) {
            if (AndroidInstantRuntime.support(ipChange, "146084")) {
              ipChange!!.`ipc$dispatch`("146084", arrayOf(this as Any, result as Any))
              return
            }

            callback.finishCallback(FinishResult(result, "response"))
          }

          override fun onError(result: ErrorResult) {
            if (AndroidInstantRuntime.support(ipChange, "146067")) {
              ipChange!!.`ipc$dispatch`("146067", arrayOf(this as Any, result as Any))
              return
            }

            super.onError(result)
            callback.errorCallback(result)
          }
        })
      }
      "getDevice" -> {
        // getDevice has its own pair of dispatch keys, separate from every other branch.
        abilityImpl.getDevice(context, object : IEleWVDeviceInfoCallbackEvents {
          override fun response(result: Map<String, Any>) {
            if (AndroidInstantRuntime.support(ipChange, "145913")) {
              ipChange!!.`ipc$dispatch`("145913", arrayOf(this as Any, result as Any))
              return
            }

            callback.finishCallback(FinishResult(result, "response"))
          }

          override fun onError(result: ErrorResult) {
            if (AndroidInstantRuntime.support(ipChange, "145912")) {
              ipChange!!.`ipc$dispatch`("145912", arrayOf(this as Any, result as Any))
              return
            }

            super.onError(result)
            callback.errorCallback(result)
          }
        })
      }
      "getAppVersion" -> {
        // getAppVersion answers with whatever map the ability passes to response, unchanged.
        abilityImpl.getAppVersion(context, object : IEleWVDeviceInfoCallbackEvents {
          override fun response(result: Map<String, Any>) {
            if (AndroidInstantRuntime.support(ipChange, "146037")) {
              ipChange!!.`ipc$dispatch`("146037", arrayOf(this as Any, result as Any))
              return
            }

            callback.finishCallback(FinishResult(result, "response"))
          }

          override fun onError(result: ErrorResult) {
            if (AndroidInstantRuntime.support(ipChange, "146027")) {
              ipChange!!.`ipc$dispatch`("146027", arrayOf(this as Any, result as Any))
              return
            }

            super.onError(result)
            callback.errorCallback(result)
          }
        })
      }
      "getOsVersion" -> {
        // getOsVersion is the last listed api; any api name after this falls through to the null
        // return.
        abilityImpl.getOsVersion(context, object : IEleWVDeviceInfoCallbackEvents {
          override fun response(result: Map<String, Any>) {
            if (AndroidInstantRuntime.support(ipChange, "145909")) {
              ipChange!!.`ipc$dispatch`("145909", arrayOf(this as Any, result as Any))
              return
            }

            callback.finishCallback(FinishResult(result, "response"))
          }

          override fun onError(result: ErrorResult) {
            if (AndroidInstantRuntime.support(ipChange, "145908")) {
              ipChange!!.`ipc$dispatch`("145908", arrayOf(this as Any, result as Any))
              return
            }

            super.onError(result)
            callback.errorCallback(result)
          }
        })
      }
    }
    // Null here means there is no synchronous result; the ability reports later through the
    // callback objects above.
    return null
  }

  companion object {
    /**
     * Shared by execute and every callback object in this class as the target of their dispatch
     * checks; it starts as null.
     */
    @Transient
    private var ipChange: IpChange? = null
  }
}
