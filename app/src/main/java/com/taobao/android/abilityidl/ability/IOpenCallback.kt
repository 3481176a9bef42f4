/*
 * Supplies an onSuccess that receives a String-keyed map, plus a default onError that hands the
 * error to the companion IpChange hook when the runtime supports its key.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * IOpen下调用方法支持回调的Callback类
 * @className IOpenCallback
 */
interface IOpenCallback : IAbilityCallback {
  override fun onError(result: ErrorResult) {
    val arg1 = arrayOf<Any>(this, result)
    val ipChange = `$ipChange`
    // Without hook support, the call falls through to IAbilityCallback.onError.
    if (AndroidInstantRuntime.support(ipChange, "110792")) {
      ipChange!!.`ipc$dispatch`("110792", arg1)
      return
    }
    super.onError(result)
  }

  public fun onSuccess(data: Map<String, Any>): Unit

  public companion object {
    @Transient
    private var `$ipChange`: IpChange? = null
  }
}
