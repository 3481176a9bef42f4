/*
 * Requires a nested "data" map; without one the constructor throws, and the wrapper reports that
 * as invalid params.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class ELMHomeContainerPageRefreshedParams {
  @JvmField
  var data: Map<String, Any> = mapOf()

  constructor()

  constructor(data: Map<String, Any>?) {
    this.data = MegaUtils.getMapValueOrDefault(data, "data")
        ?: throw RuntimeException("data 参数必传！")
  }
}
