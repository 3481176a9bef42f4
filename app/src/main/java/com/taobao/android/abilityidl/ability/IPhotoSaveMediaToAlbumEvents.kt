/*
 * Requires onFinish for a PhotoSaveMediaToAlbumFinishResult and supplies onError, which checks
 * whether the companion hook supports its key before falling back to the parent default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPhotoSaveMediaToAlbumEvents : IAbilityCallback {
  override fun onError(result: ErrorResult) {
    val arg1 = arrayOf<Any>(this, result)
    val ipChange = `$ipChange`
    // A supported hook receives this and result, and the method then returns.
    if (AndroidInstantRuntime.support(ipChange, "110935")) {
      ipChange!!.`ipc$dispatch`("110935", arg1)
      return
    }
    super.onError(result)
  }

  public fun onFinish(result: PhotoSaveMediaToAlbumFinishResult): Unit

  public companion object {
    @Transient
    private var `$ipChange`: IpChange? = null
  }
}
