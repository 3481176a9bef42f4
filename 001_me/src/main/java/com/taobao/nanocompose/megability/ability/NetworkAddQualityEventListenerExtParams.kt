/*
 * Carries the caller's options for Network.addQualityEventListener. These are a host that is
 * copied into the request, plus onChange and onError callbacks that fire as quality messages and
 * errors arrive. Every getter and setter first defers to the companion's `$ipChange` when it
 * supports that accessor's key, and otherwise reads or writes the backing field.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import kotlin.jvm.Transient

@MegabilityExtParams
class NetworkAddQualityEventListenerExtParams {
  /**
   * addQualityEventListener reads this only once, right after the builder runs.
   */
  var host: String? = null
    get() {
      val change: IpChange? = `$ipChange`
      if (AndroidInstantRuntime.support(change, "109243")) {
        return change.`ipc$dispatch`("109243", arrayOf(this)) as String?
      }
      return field
    }
    set(value) {
      // When a supporting IpChange takes the write, the backing field is left unchanged.
      val change: IpChange? = `$ipChange`
      if (AndroidInstantRuntime.support(change, "109318")) {
        change.`ipc$dispatch`("109318", arrayOf(this, value))
        return
      }
      field = value
    }

  /**
   * Invoked with a NetworkQualityStatus built from each "onChange" message's data.
   */
  @ReturnType(ReturnTypeMode.CUSTOM)
  var onChange: ((NetworkQualityStatus) -> Unit)? = null
    get() {
      val change: IpChange? = `$ipChange`
      if (AndroidInstantRuntime.support(change, "109293")) {
        return change.`ipc$dispatch`("109293", arrayOf(this)) as ((NetworkQualityStatus) -> Unit)?
      }
      return field
    }
    set(value) {
      val change: IpChange? = `$ipChange`
      if (AndroidInstantRuntime.support(change, "109323")) {
        change.`ipc$dispatch`("109323", arrayOf(this, value))
        return
      }
      field = value
    }

  /**
   * Invoked with the ErrorResult exactly as the bridge delivered it.
   */
  @ReturnType(ReturnTypeMode.CUSTOM)
  var onError: ((ErrorResult) -> Unit)? = null
    get() {
      val change: IpChange? = `$ipChange`
      if (AndroidInstantRuntime.support(change, "109308")) {
        return change.`ipc$dispatch`("109308", arrayOf(this)) as ((ErrorResult) -> Unit)?
      }
      return field
    }
    set(value) {
      val change: IpChange? = `$ipChange`
      if (AndroidInstantRuntime.support(change, "109333")) {
        change.`ipc$dispatch`("109333", arrayOf(this, value))
        return
      }
      field = value
    }

  /**
   * Kept in the companion, so all instances share one `$ipChange`.
   */
  companion object {
    @Transient
    private var `$ipChange`: IpChange? = null
  }
}
