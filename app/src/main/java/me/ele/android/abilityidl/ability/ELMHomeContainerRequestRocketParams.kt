/*
 * Needs a businessId string and a nested params map whose status is valid; any missing piece
 * throws, and the wrapper turns that into an invalid-params error.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class ELMHomeContainerRequestRocketParams {
  /**
   * 业务ID
   */
  @JvmField
  var businessId: String = ""
  @JvmField
  var params: ELMHomeContainerRocketParams = ELMHomeContainerRocketParams()

  constructor()

  constructor(data: Map<String, Any>?) {
    // Only null is rejected here, so an empty businessId string still passes.
    this.businessId = MegaUtils.getStringValueOrDefault(data, "businessId", null)
        ?: throw RuntimeException("businessId 参数必传！")
    if (data != null && data.containsKey("params")) {
      this.params = ELMHomeContainerRocketParams(MegaUtils.getMapValueOrDefault(data, "params"))
    } else throw RuntimeException("params 参数必传！")
  }
}
