/*
 * Defines callbacks where implementers supply onFailure and a no-argument onSuccess; onError comes
 * with a default that routes the error through an optional companion hook before the inherited
 * handler.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface INavigatorOpenExternalURLEvents : IAbilityCallback {
  override fun onError(result: ErrorResult) {
    val arg1 = arrayOf<Any>(this, result)
    val ipChange = `$ipChange`
    // If the hook accepts this key, it gets the receiver and the error, and super is skipped.
    if (AndroidInstantRuntime.support(ipChange, "111262")) {
      ipChange!!.`ipc$dispatch`("111262", arg1)
      return
    }
    super.onError(result)
  }

  public fun onFailure(result: NavigatorFailureResult): Unit

  public fun onSuccess(): Unit

  public companion object {
    @Transient
    private var `$ipChange`: IpChange? = null
  }
}
