/*
 * Parses the required tabIndex for removeLottieAnimationAtTab and throws when it is absent; any
 * integer, negative ones included, is accepted.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class ELMTabRemoveLottieAnimationParams {

  @JvmField var tabIndex: Int = 0

  constructor()

  constructor(data: Map<String, Any>?) : this() {
    val tabIndexValue = MegaUtils.getIntValueOrDefault(data, "tabIndex", null)
    if (tabIndexValue == null) throw RuntimeException("tabIndex 参数必传！")
    this.tabIndex = tabIndexValue
  }
}
