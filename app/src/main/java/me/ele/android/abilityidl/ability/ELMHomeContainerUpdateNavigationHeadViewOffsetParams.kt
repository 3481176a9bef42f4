/*
 * The position must be readable as a double or the constructor throws; the 0.0 default applies
 * only to the no-argument constructor.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class ELMHomeContainerUpdateNavigationHeadViewOffsetParams {
  @JvmField
  var position: Double = 0.toDouble()

  constructor()

  constructor(data: Map<String, Any>?) {
    this.position = MegaUtils.getDoubleValueOrDefault(data, "position", null)
        ?: throw RuntimeException("position 参数必传！")
  }
}
