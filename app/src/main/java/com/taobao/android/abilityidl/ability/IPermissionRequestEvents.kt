/*
 * Requires an onSuccess for PermissionResult; onError has a default that dispatches to a supported
 * companion hook and otherwise delegates to IAbilityCallback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPermissionRequestEvents : IAbilityCallback {
  override fun onError(result: ErrorResult) {
    val arg1 = arrayOf<Any>(this, result)
    val ipChange = `$ipChange`
    // A declined check leaves error handling to the inherited implementation.
    if (AndroidInstantRuntime.support(ipChange, "111243")) {
      ipChange!!.`ipc$dispatch`("111243", arg1)
      return
    }
    super.onError(result)
  }

  public fun onSuccess(result: PermissionResult): Unit

  public companion object {
    @Transient
    private var `$ipChange`: IpChange? = null
  }
}
