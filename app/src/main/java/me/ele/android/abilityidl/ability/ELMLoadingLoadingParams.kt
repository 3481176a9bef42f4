/*
 * Reads the loading text and display delay out of an untyped map. content stays null and delay
 * stays 0 when a key is absent.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

/**
 * loading
 */
class ELMLoadingLoadingParams {
  /**
   * 加载文案
   */
  @JvmField
  var content: String? = null

  /**
   * 延迟展示时长
   */
  @JvmField
  var delay: Int = 0

  constructor()

  constructor(data: Map<String, Any?>?) : this() {
    this.content = MegaUtils.getStringValueOrDefault(
      data,
      "content",
      null
    )
    // The elvis fallback keeps delay at 0 even if the helper returns null.
    this.delay = MegaUtils.getIntValueOrDefault(
      data,
      "delay",
      0
    ) ?: 0
  }
}
