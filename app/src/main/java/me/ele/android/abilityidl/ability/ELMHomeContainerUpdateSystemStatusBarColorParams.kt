/*
 * The color is optional: an absent key leaves it null, and the wrapper still calls the
 * implementation.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class ELMHomeContainerUpdateSystemStatusBarColorParams {
  @JvmField
  var color: String? = null

  constructor()

  constructor(data: Map<String, Any>?) {
    color = MegaUtils.getStringValueOrDefault(data, "color", null)
  }
}
