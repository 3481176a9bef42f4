/*
 * Declares a listener with one abstract onSuccess and a default onError that tries the companion's
 * IpChange hook first, then defers to IAbilityCallback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface INavigatorSystemBackBlockListener : IAbilityCallback {
  override fun onError(result: ErrorResult) {
    val arg1 = arrayOf<Any>(this, result)
    val ipChange = `$ipChange`
    // A supported hook handles the call alone; otherwise the parent default runs.
    if (AndroidInstantRuntime.support(ipChange, "111264")) {
      ipChange!!.`ipc$dispatch`("111264", arg1)
      return
    }
    super.onError(result)
  }

  public fun onSuccess(): Unit

  public companion object {
    @Transient
    private var `$ipChange`: IpChange? = null
  }
}
