/*
 * Carries the callbacks for Network.addTypeEventListener. onChange receives each "onChange"
 * message wrapped as a NetworkNetStatusResult, and onError receives bridge errors. Each accessor
 * defers to the companion's `$ipChange` when it supports that accessor's key, and otherwise uses
 * the backing field.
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
class NetworkAddTypeEventListenerExtParams {
  /**
   * Left null, change events are received but dropped.
   */
  @ReturnType(ReturnTypeMode.CUSTOM)
  var onChange: ((NetworkNetStatusResult) -> Unit)? = null
    get() {
      val change: IpChange? = `$ipChange`
      if (AndroidInstantRuntime.support(change, "110188")) {
        return change.`ipc$dispatch`("110188", arrayOf(this)) as ((NetworkNetStatusResult) -> Unit)?
      }
      return field
    }
    set(value) {
      // When a supporting IpChange takes the write, the backing field keeps its old value.
      val change: IpChange? = `$ipChange`
      if (AndroidInstantRuntime.support(change, "110210")) {
        change.`ipc$dispatch`("110210", arrayOf(this, value))
        return
      }
      field = value
    }

  /**
   * Left null, errors from the bridge are ignored.
   */
  @ReturnType(ReturnTypeMode.CUSTOM)
  var onError: ((ErrorResult) -> Unit)? = null
    get() {
      val change: IpChange? = `$ipChange`
      if (AndroidInstantRuntime.support(change, "110200")) {
        return change.`ipc$dispatch`("110200", arrayOf(this)) as ((ErrorResult) -> Unit)?
      }
      return field
    }
    set(value) {
      val change: IpChange? = `$ipChange`
      if (AndroidInstantRuntime.support(change, "110217")) {
        change.`ipc$dispatch`("110217", arrayOf(this, value))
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
