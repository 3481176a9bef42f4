package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class ELMHomeContainerRocketParams {
  /**
   * @see me.ele.android.abilityidl.ability.ELMHomeContainerRocketStatus
   */
  @JvmField
  var status: String = ""

  constructor()

  /**
   * The status goes through cast2Enum, so an unknown value such as "Rocket" becomes null and
   * throws the same message as a missing status.
   */
  constructor(data: Map<String, Any>?) {
    this.status = ELMHomeContainerRocketStatus.cast2Enum(MegaUtils.getStringValueOrDefault(data, "status", null))
        ?: throw RuntimeException("status 参数必传！")
  }
}
