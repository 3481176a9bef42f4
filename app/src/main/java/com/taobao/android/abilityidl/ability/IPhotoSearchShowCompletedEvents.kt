/*
 * Implementers supply a no-argument onClose and an onSuccess for PhotoSearchSuccessResult; onError
 * has a default body that prefers the companion hook over the parent handler.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPhotoSearchShowCompletedEvents : IAbilityCallback {
  override fun onError(result: ErrorResult) {
    val arg1 = arrayOf<Any>(this, result)
    val ipChange = `$ipChange`
    // The runtime's support check gates the hook; when the check is declined, control reaches
    // super.
    if (AndroidInstantRuntime.support(ipChange, "110790")) {
      ipChange!!.`ipc$dispatch`("110790", arg1)
      return
    }
    super.onError(result)
  }

  public fun onClose(): Unit

  public fun onSuccess(result: PhotoSearchSuccessResult): Unit

  public companion object {
    @Transient
    private var `$ipChange`: IpChange? = null
  }
}
