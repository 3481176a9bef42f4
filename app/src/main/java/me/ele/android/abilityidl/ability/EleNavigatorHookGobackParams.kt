/*
 * Reads the page-back hook parameters from a map; the map constructor throws RuntimeException when
 * eventName is missing.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class EleNavigatorHookGobackParams {
  /**
   * 页面回退的事件名称
   */
  @JvmField
  var eventName: String = ""

  constructor(data: Map<String, Any?>?) {
    this.eventName = MegaUtils.getStringValueOrDefault(data, "eventName", null) ?: run {
      throw RuntimeException("eventName 参数必传！")
    }
  }

  constructor()
}
