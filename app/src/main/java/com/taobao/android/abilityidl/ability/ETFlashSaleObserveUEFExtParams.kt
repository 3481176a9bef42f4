/*
 * Bridges flash-sale observe results, events and errors to an AbilityCallback through three
 * settable function fields. The two-argument constructor ignores data and builds each lambda
 * around callback: onResult and onEvent convert their argument with fastjson and pass it to
 * finishCallback, tagged "onResult" or "onEvent", while onError forwards the ErrorResult as is. A
 * null callback makes every lambda a no-op.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class ETFlashSaleObserveUEFExtParams : Serializable {

  /**
   * Kept out of JSON serialization so the lambda is never written as data.
   */
  @JSONField(serialize = false)
  public var onResult: ((ETFlashSaleCallbackResult) -> Unit)? = null

  @JSONField(serialize = false)
  public var onEvent: ((ETFlashSaleUEFEvent) -> Unit)? = null

  @JSONField(serialize = false)
  public var onError: ((ErrorResult) -> Unit)? = null

  /**
   * Leaves all three callbacks null until a caller assigns them.
   */
  public constructor()

  public constructor(data: Map<String, Any?>, callback: AbilityCallback?) {
    this.onResult = fun(result: ETFlashSaleCallbackResult) {
      val json = JSONObject.toJSON(result)
      // If toJSON yields something other than a JSONObject, the safe cast gives null and the
      // result is sent with null data.
      callback?.finishCallback(FinishResult(json as? JSONObject, "onResult"))
    }
    this.onEvent = fun(result: ETFlashSaleUEFEvent) {
      val json = JSONObject.toJSON(result)
      callback?.finishCallback(FinishResult(json as? JSONObject, "onEvent"))
    }
    this.onError = fun(error: ErrorResult) {
      callback?.errorCallback(error)
    }
  }
}
