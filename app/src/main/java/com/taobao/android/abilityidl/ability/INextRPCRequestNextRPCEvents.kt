/*
 * Callback set for a request lifecycle: implementers receive the created NextRPCRequest, data and
 * attached-response results, a failure and a finish result. Only onError has a body, and it
 * prefers the companion hook over the parent default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface INextRPCRequestNextRPCEvents : IAbilityCallback {
  override fun onError(result: ErrorResult) {
    val arg1 = arrayOf<Any>(this, result)
    val ipChange = `$ipChange`
    // The hook receives the receiver, then the error; returning here bypasses super.
    if (AndroidInstantRuntime.support(ipChange, "110542")) {
      ipChange!!.`ipc$dispatch`("110542", arg1)
      return
    }
    super.onError(result)
  }

  public fun onCreateRequest(request: NextRPCRequest): Unit

  public fun onFailure(result: NextRPCReceiveDataResult): Unit

  public fun onFinish(result: NextRPCFinishResult): Unit

  public fun onReceiveAttachedResponse(result: NextRPCReceiveDataResult): Unit

  public fun onReceiveData(result: NextRPCReceiveDataResult): Unit

  public companion object {
    @Transient
    private var `$ipChange`: IpChange? = null
  }
}
