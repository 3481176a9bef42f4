/*
 * Dispatches init, preload and show to the wrapped AbsELMRewardedAdAbility. init reports through
 * an IELMRewardedAdResultEvents listener whose ELMRewardedAdResult is converted to JSON. preload
 * and show pass the raw params map unparsed, along with a DefaultAbilityCallback around the
 * framework callback. Each handled call returns null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class ELMRewardedAdAbilityWrapper(impl: AbsELMRewardedAdAbility) : AbsAbilityWrapper<AbsELMRewardedAdAbility>(impl) {
  override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
    return when(api) {
      "init" -> {
        abilityImpl.init(context, object: IELMRewardedAdResultEvents {
            override fun onResult(result: ELMRewardedAdResult) {
              // fastjson serializes the result's public fields. The as? cast yields null instead
              // of throwing if the conversion does not produce a JSONObject.
              val realResult = JSONObject.toJSON(result) as? JSONObject
    callback.finishCallback(FinishResult(realResult, "onResult"))
    }
    override fun onError(result: ErrorResult) {
              super.onError(result)
              callback.errorCallback(result)
    }
    })
        null
      }

      "preload" -> {
        abilityImpl.preload(context, params, DefaultAbilityCallback(callback))
        null
      }

      "show" -> {
        abilityImpl.show(context, params, DefaultAbilityCallback(callback))
        null
      }

      else -> null
    }
  }
}
