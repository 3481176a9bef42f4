/*
 * Exposes a single scanCode call. The params are parsed into ELMScanCodeScanParams, and the
 * wrapped AbsELMScanCodeAbility runs the scan. Its String outcome comes back as a FinishResult
 * tagged onSuccess or onFailed, or as an ErrorResult through the error callback. Any other api
 * name returns null, just as the handled one does.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

class ELMScanCodeAbilityWrapper(impl: AbsELMScanCodeAbility) : AbsAbilityWrapper<AbsELMScanCodeAbility>(impl) {
  override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
    return when(api) {
      "scanCode" -> {
        // A type element that is not a String makes the params constructor throw. Catching
        // Throwable here turns that into an immediate paramsInvalid result carrying the message,
        // and scanCode is not called.
        val traitParams = try {
          ELMScanCodeScanParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }

        abilityImpl.scanCode(context, traitParams, object: IELMScanCodeCompletedEvents {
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
