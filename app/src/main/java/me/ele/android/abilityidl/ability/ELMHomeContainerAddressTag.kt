/*
 * Builds an address tag from a map: the title comes from the "title" key, and the nested style
 * object is created only when a "style" key exists, otherwise it stays null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class ELMHomeContainerAddressTag {
  /**
   * 地址标签文案
   */
  @JvmField
  var title: String? = null
  /**
   * 地址标签样式定义
   */
  @JvmField
  var style: ELMHomeContainerAddressTagStyle? = null

  constructor()

  constructor(data: Map<String, Any>?) {
    title = MegaUtils.getStringValueOrDefault(data, "title", null)
    if (data != null && data.containsKey("style")) {
      style = ELMHomeContainerAddressTagStyle(MegaUtils.getMapValueOrDefault(data, "style"))
    }
  }
}
