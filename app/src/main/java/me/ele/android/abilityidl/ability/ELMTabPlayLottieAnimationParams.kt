/*
 * Builds playLottieAnimationAtTab parameters from a raw map. tabIndex and url are required and
 * checked in that order, so a map missing both reports tabIndex. The two flags fall back to the
 * same defaults as the field initialisers.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class ELMTabPlayLottieAnimationParams {

  @JvmField var url: String = ""
  @JvmField var removeAfterPlayComplete: Boolean = true
  @JvmField var tabIndex: Int = 0
  @JvmField var isAIChatTabStrongPromote: Boolean = false
  @JvmField var data: Map<String, Any>? = null

  constructor()

  constructor(data: Map<String, Any>?) : this() {
    val tabIndexValue = MegaUtils.getIntValueOrDefault(data, "tabIndex", null)
    if (tabIndexValue == null) throw RuntimeException("tabIndex 参数必传！")
    this.tabIndex = tabIndexValue
    val urlValue = MegaUtils.getStringValueOrDefault(data, "url", null)
    if (urlValue == null) throw RuntimeException("url 参数必传！")
    this.url = urlValue
    // The elvis operator repeats the default in case the lookup yields null, so the field never
    // depends on that result being non-null.
    this.isAIChatTabStrongPromote = MegaUtils.getBooleanValueOrDefault(data, "isAIChatTabStrongPromote", false) ?: false
    this.removeAfterPlayComplete = MegaUtils.getBooleanValueOrDefault(data, "removeAfterPlayComplete", true) ?: true
    this.data = MegaUtils.getMapValueOrDefault(data, "data")
  }
}
