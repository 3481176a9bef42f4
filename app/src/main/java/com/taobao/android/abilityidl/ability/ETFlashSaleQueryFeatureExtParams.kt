/*
 * Carries an options map taken from the incoming data, plus result and error callbacks bridged to
 * an AbilityCallback. The constructor reads "options" through MegaUtils.getMapValueOrDefault.
 * onResult converts its argument to fastjson JSON and finishes with the tag "onResult", and
 * onError passes errors straight to errorCallback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

import kotlin.jvm.JvmField

class ETFlashSaleQueryFeatureExtParams : Serializable {

  /**
   * Unlike the callbacks, this field has no serialize=false mark, so fastjson includes it.
   */
  @JvmField
  public var options: Map<String, Any?>? = null

  @JSONField(serialize = false)
  public var onResult: ((ETFlashSaleCallbackResult) -> Unit)? = null

  @JSONField(serialize = false)
  public var onError: ((ErrorResult) -> Unit)? = null

  public constructor()

  public constructor(data: Map<String, Any?>, callback: AbilityCallback?) {
    this.options = MegaUtils.getMapValueOrDefault(data, "options")
    this.onResult = fun(result: ETFlashSaleCallbackResult) {
      val json = JSONObject.toJSON(result)
      // A non-JSONObject conversion result becomes null through the safe cast.
      callback?.finishCallback(FinishResult(json as? JSONObject, "onResult"))
    }
    this.onError = fun(error: ErrorResult) {
      callback?.errorCallback(error)
    }
  }
}
