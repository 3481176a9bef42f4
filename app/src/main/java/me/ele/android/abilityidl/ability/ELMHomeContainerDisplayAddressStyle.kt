package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * Reads an optional integer fontSize and a color string from the map, each defaulting to null when
 * its key is absent.
 */
class ELMHomeContainerDisplayAddressStyle {
  @JvmField
  var fontSize: Int? = null
  @JvmField
  var color: String? = null

  constructor()

  constructor(data: Map<String, Any>?) {
    fontSize = MegaUtils.getIntValueOrDefault(data, "fontSize", null)
    color = MegaUtils.getStringValueOrDefault(data, "color", null)
  }
}
