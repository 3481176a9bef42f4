/*
 * Bridges a flash-sale result and error to an AbilityCallback, with no data fields. The
 * constructor ignores data, sends onResult values to finishCallback as fastjson JSON tagged
 * "onResult", and forwards errors unchanged.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class ETFlashSaleRequestBaseTrackParamsExtParams : Serializable {

  @JSONField(serialize = false)
  public var onResult: ((ETFlashSaleCallbackResult) -> Unit)? = null

  @JSONField(serialize = false)
  public var onError: ((ErrorResult) -> Unit)? = null

  /**
   * Both callbacks stay null here, so callers must set them before invoking.
   */
  public constructor()

  public constructor(data: Map<String, Any?>, callback: AbilityCallback?) {
    this.onResult = fun(result: ETFlashSaleCallbackResult) {
      val json = JSONObject.toJSON(result)
      // The safe cast sends null data whenever toJSON does not produce a JSONObject.
      callback?.finishCallback(FinishResult(json as? JSONObject, "onResult"))
    }
    this.onError = fun(error: ErrorResult) {
      callback?.errorCallback(error)
    }
  }
}
