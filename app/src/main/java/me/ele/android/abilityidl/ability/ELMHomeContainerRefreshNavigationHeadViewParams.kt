package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * Both nested objects are optional and each is built only when its key is present, so an empty map
 * gives two null fields and the implementation still gets called.
 */
class ELMHomeContainerRefreshNavigationHeadViewParams {
  @JvmField
  var displayAddress: ELMHomeContainerDisplayAddress? = null
  @JvmField
  var tag: ELMHomeContainerAddressTag? = null

  constructor()

  constructor(data: Map<String, Any>?) {
    if (data != null && data.containsKey("displayAddress")) {
      displayAddress = ELMHomeContainerDisplayAddress(MegaUtils.getMapValueOrDefault(data, "displayAddress"))
    }
    if (data != null && data.containsKey("tag")) {
      tag = ELMHomeContainerAddressTag(MegaUtils.getMapValueOrDefault(data, "tag"))
    }
  }
}
