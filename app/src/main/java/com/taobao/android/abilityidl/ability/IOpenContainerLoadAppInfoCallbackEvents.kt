/*
 * Implementers get an OpenContainerLoadAppInfoResult through onData; errors go through a default
 * onError that checks the companion IpChange hook before calling the parent implementation.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IOpenContainerLoadAppInfoCallbackEvents : IAbilityCallback {
  override fun onError(result: ErrorResult) {
    val arg1 = arrayOf<Any>(this, result)
    val ipChange = `$ipChange`
    // The hook is passed the receiver and the ErrorResult, in that order.
    if (AndroidInstantRuntime.support(ipChange, "111035")) {
      ipChange!!.`ipc$dispatch`("111035", arg1)
      return
    }
    super.onError(result)
  }

  public fun onData(result: OpenContainerLoadAppInfoResult): Unit

  public companion object {
    @Transient
    private var `$ipChange`: IpChange? = null
  }
}
