/*
 * Holds the values that the rewarded ad init listener receives. fastjson turns them into the JSON
 * payload of the onResult callback. Every field is nullable and starts unset.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

class ELMRewardedAdResult : IAbilityResult {
  /**
   * 接口标识
   */
  @JvmField
  var operation: String? = null

  /**
   * 业务返回数据
   */
  @JvmField
  var data: Map<String, Any?>? = null

  /**
   * 错误信息
   */
  @JvmField
  var error: Map<String, Any?>? = null

  /**
   * 是否是最终结果，true:是，false:不是
   */
  @JvmField
  var final: Boolean? = null

  /**
   * 广告位ID
   */
  @JvmField
  var slotId: String? = null

  /**
   * 广告结果
   */
  @JvmField
  var outcome: String? = null

  /**
   * 结束原因
   */
  @JvmField
  var reason: String? = null

  /**
   * 完成时间
   */
  @JvmField
  var completedAt: Double? = null
}
