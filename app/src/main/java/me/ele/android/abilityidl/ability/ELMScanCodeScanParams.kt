/*
 * Parses scan options from an untyped map. type becomes a list of strings, and needResult falls
 * back to 1 when it is missing.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

/**
 * scanCode
 */
class ELMScanCodeScanParams {
  /**
   * 扫码类型，数组的每个元素代表支持的一种扫码类型
   */
  @JvmField
  var type: List<String>? = null

  /**
   * 是否需要解析结果，default:1
   */
  @JvmField
  var needResult: Int = 1

  constructor()

  constructor(data: Map<String, Any?>?) : this() {
    this.type = MegaUtils.getListValueOrDefault(
      data,
      "type"
    )?.map {
      // Each element is cast on its own. For ["a", 5], the cast fails on 5, and the rethrown
      // RuntimeException aborts parsing of the whole list.
      try {
              it as String
            } catch (e: Exception) {
              throw RuntimeException("type 参数类型错误，必须是 List<String> 类型！" + e.message)
            }
    }
    this.needResult = MegaUtils.getIntValueOrDefault(
      data,
      "needResult",
      1
    ) ?: 1
  }
}
