/*
 * Builds the shown address from a map: the title comes from "title", and a nested style object is
 * created only when the "style" key exists.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class ELMHomeContainerDisplayAddress {
  /**
   * 地址展示
   */
  @JvmField
  var title: String? = null
  @JvmField
  var style: ELMHomeContainerDisplayAddressStyle? = null

  constructor()

  constructor(data: Map<String, Any>?) {
    title = MegaUtils.getStringValueOrDefault(data, "title", null)
    if (data != null && data.containsKey("style")) {
      style = ELMHomeContainerDisplayAddressStyle(MegaUtils.getMapValueOrDefault(data, "style"))
    }
  }
}
