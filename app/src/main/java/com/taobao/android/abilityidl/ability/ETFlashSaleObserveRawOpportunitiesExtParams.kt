/*
 * Carries the options and the three reply handlers for an observeRawOpportunities call. The map
 * constructor reads options and wires each handler to the ability callback: results and events are
 * serialized and tagged with the handler name, and errors are forwarded as they are. The ability
 * implementation is then expected to invoke these handlers rather than use the callback directly.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import java.io.Serializable
import kotlin.jvm.JvmField

class ETFlashSaleObserveRawOpportunitiesExtParams : Serializable {
    
    companion object {
            @JvmStatic
        @Transient
        private var `$ipChange`: IpChange? = null
    }

  @JvmField
  var options: Map<String, Any?>? = null
  /**
   * `serialize = false` keeps the handler lambdas out of fastjson output.
   */
  @JSONField(serialize = false)
  var onResult: ((ETFlashSaleRawOpportuniesResult) -> Unit)? = null
        get() {
          val change = `$ipChange`
          // Each accessor first offers the read or write to the $ipChange hook. The backing field
          // is used only when the hook does not support that key.
          return if (AndroidInstantRuntime.support(change, "110938")) change!!.`ipc$dispatch`("110938", arrayOf<Any?>(this)) as ((ETFlashSaleRawOpportuniesResult) -> Unit)? else field
        }
        set(value) {
          val change = `$ipChange`
          if (AndroidInstantRuntime.support(change, "110997")) {
            change!!.`ipc$dispatch`("110997", arrayOf<Any?>(this, value))
            return
          }
          field = value
        }
  @JSONField(serialize = false)
  var onEvent: ((ETFlashSaleRawOpportuniesEvent) -> Unit)? = null
        get() {
          val change = `$ipChange`
          return if (AndroidInstantRuntime.support(change, "110925")) change!!.`ipc$dispatch`("110925", arrayOf<Any?>(this)) as ((ETFlashSaleRawOpportuniesEvent) -> Unit)? else field
        }
        set(value) {
          val change = `$ipChange`
          if (AndroidInstantRuntime.support(change, "110980")) {
            change!!.`ipc$dispatch`("110980", arrayOf<Any?>(this, value))
            return
          }
          field = value
        }
  @JSONField(serialize = false)
  var onError: ((ErrorResult) -> Unit)? = null
        get() {
          val change = `$ipChange`
          return if (AndroidInstantRuntime.support(change, "110913")) change!!.`ipc$dispatch`("110913", arrayOf<Any?>(this)) as ((ErrorResult) -> Unit)? else field
        }
        set(value) {
          val change = `$ipChange`
          if (AndroidInstantRuntime.support(change, "110956")) {
            change!!.`ipc$dispatch`("110956", arrayOf<Any?>(this, value))
            return
          }
          field = value
        }


  /**
   * The no-argument form leaves options and all three handlers null. A `?.` invocation of a
   * handler then does nothing until one is assigned.
   */
  constructor()

  constructor(data: Map<String, Any?>, callback: AbilityCallback?) {
    // A missing or non-map options entry leaves options as whatever getMapValueOrDefault returns,
    // which may be null.
    options = MegaUtils.getMapValueOrDefault(data, "options")

    // The handlers capture a callback that may be null, so each uses a safe call and silently does
    // nothing when there is no callback. A value whose JSON form is not an object is sent with
    // null data.
    onResult = {
      callback?.finishCallback(FinishResult(JSONObject.toJSON(it) as? JSONObject, "onResult"))
    }

    onEvent = {
      callback?.finishCallback(FinishResult(JSONObject.toJSON(it) as? JSONObject, "onEvent"))
    }

    // Errors go to errorCallback with the ErrorResult unchanged, not wrapped in a FinishResult
    // like the other two handlers.
    onError = {
      callback?.errorCallback(it)
    }

  }
}
