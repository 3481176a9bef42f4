/*
 * Routes the startLoading and hideLoading calls to the wrapped AbsELMLoadingAbility. Each String
 * outcome becomes a FinishResult tagged onSuccess or onFailed, and an ErrorResult is passed on
 * through the error callback. startLoading first builds ELMLoadingLoadingParams from the raw map,
 * and a throw there comes back at once as a paramsInvalid result. Handled calls return null, so
 * their outcome reaches the caller only through the callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

class ELMLoadingAbilityWrapper(impl: AbsELMLoadingAbility) : AbsAbilityWrapper<AbsELMLoadingAbility>(impl) {
  override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
    return when(api) {
      "startLoading" -> {
        // The return inside catch leaves execute with the error, so startLoading is never called
        // with params that failed to parse.
        val traitParams = try {
          ELMLoadingLoadingParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }

        abilityImpl.startLoading(context, traitParams, object: IELMLoadingLoadingEvents {
            override fun onSuccess(result: String) {
              // The string is wrapped as a one-key map {"result": value}, and the second
              // FinishResult argument names the event that fired.
              val realResult = JSONObject(mutableMapOf(
                "result" to result
    ))
    callback.finishCallback(FinishResult(realResult, "onSuccess"))
    }
    override fun onFailed(result: String) {
              val realResult = JSONObject(mutableMapOf(
                "result" to result
    ))
    callback.finishCallback(FinishResult(realResult, "onFailed"))
    }
    override fun onError(result: ErrorResult) {
              super.onError(result)
              callback.errorCallback(result)
    }
    })
        null
      }

      "hideLoading" -> {
        
        // hideLoading takes no parameters, so params is not read and no paramsInvalid result can
        // come from this branch.
        abilityImpl.hideLoading(context, object: IELMLoadingLoadingEvents {
            override fun onSuccess(result: String) {
              val realResult = JSONObject(mutableMapOf(
                "result" to result
    ))
    callback.finishCallback(FinishResult(realResult, "onSuccess"))
    }
    override fun onFailed(result: String) {
              val realResult = JSONObject(mutableMapOf(
                "result" to result
    ))
    callback.finishCallback(FinishResult(realResult, "onFailed"))
    }
    override fun onError(result: ErrorResult) {
              super.onError(result)
              callback.errorCallback(result)
    }
    })
        null
      }

      else -> null
    }
  }
}
