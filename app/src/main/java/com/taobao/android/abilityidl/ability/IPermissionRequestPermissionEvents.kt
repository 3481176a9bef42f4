/*
 * Implementers handle a PermissionRequestPermissionEvent through both onResult and onSuccess;
 * onError needs no override, since its default consults the companion hook and then the parent
 * handler.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPermissionRequestPermissionEvents : IAbilityCallback {
  override fun onError(result: ErrorResult) {
    val arg1 = arrayOf<Any>(this, result)
    val ipChange = `$ipChange`
    // When the hook is supported, it replaces the parent call rather than preceding it.
    if (AndroidInstantRuntime.support(ipChange, "111044")) {
      ipChange!!.`ipc$dispatch`("111044", arg1)
      return
    }
    super.onError(result)
  }

  public fun onResult(event: PermissionRequestPermissionEvent): Unit

  public fun onSuccess(event: PermissionRequestPermissionEvent): Unit

  public companion object {
    @Transient
    private var `$ipChange`: IpChange? = null
  }
}
