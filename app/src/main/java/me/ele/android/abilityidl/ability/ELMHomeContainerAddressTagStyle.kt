/*
 * Holds optional border, text and background color strings, each read from the map key of the same
 * name with a null default, so an absent key leaves that field null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class ELMHomeContainerAddressTagStyle {
  @JvmField
  var borderColor: String? = null
  @JvmField
  var color: String? = null
  @JvmField
  var backgroundColor: String? = null

  constructor()

  constructor(data: Map<String, Any>?) {
    borderColor = MegaUtils.getStringValueOrDefault(data, "borderColor", null)
    color = MegaUtils.getStringValueOrDefault(data, "color", null)
    backgroundColor = MegaUtils.getStringValueOrDefault(data, "backgroundColor", null)
  }
}
