/*
 * Holds the single key input, which is set either directly through the companion factory or read
 * from an untyped map.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * 输入参数定义
 */
public class GeneralSettingParams private constructor() {

  @JvmField
  public var key: String = ""
  public companion object {
     public @JvmStatic fun createInstanceOrNull(key: String): GeneralSettingParams? {
        val params = GeneralSettingParams()
        params.key = key
        return params
    }
  }

  /**
   * 构造方法
   *
   */
  public constructor(map: Map<String, Any?>?) : this() {
    // A null lookup result makes construction throw rather than keep the empty initial value.
    key = MegaUtils.getStringValueOrDefault(
      map,
      "key",
      null
    ) ?: throw RuntimeException("key 参数必传！")
  }
}
