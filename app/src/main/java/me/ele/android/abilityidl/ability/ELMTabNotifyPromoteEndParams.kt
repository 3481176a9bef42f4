/*
 * Holds the optional "data" map for notifyPromoteEnd, read without any check, so this constructor
 * rejects no input.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class ELMTabNotifyPromoteEndParams {

  @JvmField var data: Map<String, Any>? = null

  constructor()

  constructor(data: Map<String, Any>?) : this() {
    this.data = MegaUtils.getMapValueOrDefault(data, "data")
  }
}
