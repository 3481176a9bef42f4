/*
 * Callback pair for an add-bag result: onFailure and onSuccess both take an OpenCartAddBagResult,
 * while onError goes to the companion hook or, failing that, to the inherited handler.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IOpenCartAddBagEvents : IAbilityCallback {
  override fun onError(result: ErrorResult) {
    val arg1 = arrayOf<Any>(this, result)
    val ipChange = `$ipChange`
    // The early return keeps super from also running once the hook has handled the error.
    if (AndroidInstantRuntime.support(ipChange, "110970")) {
      ipChange!!.`ipc$dispatch`("110970", arg1)
      return
    }
    super.onError(result)
  }

  public fun onFailure(result: OpenCartAddBagResult): Unit

  public fun onSuccess(result: OpenCartAddBagResult): Unit

  public companion object {
    @Transient
    private var `$ipChange`: IpChange? = null
  }
}
