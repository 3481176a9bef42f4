/*
 * Holds take-photo options read from a parameter map, with each field falling back to its declared
 * default when its key is missing.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * 拍照选择时的相关参数
 */
class EleWVCameraTakePhotoParams {
  /**
   * 是否需要将图片经过base64编码
   */
  @JvmField
  var needBase64: Boolean = false

  /**
   * 选择方式
   */
  @JvmField
  var mode: String = "both"

  /**
   * 相册选择时是否支持多选
   */
  @JvmField
  var mutipleSelection: String = "0"

  /**
   * 最多可选择的数量
   */
  @JvmField
  var maxSelect: Int = 9

  constructor(data: Map<String, Any?>?) {
    // Each ?: repeats the default, so a null from MegaUtils still gives the same value; for
    // example, a map without maxSelect gives 9.
    this.needBase64 = MegaUtils.getBooleanValueOrDefault(data, "needBase64", false) ?: false
    this.mode = MegaUtils.getStringValueOrDefault(data, "mode", "both") ?: "both"
    this.mutipleSelection = MegaUtils.getStringValueOrDefault(data, "mutipleSelection", "0")
    ?: "0"
    this.maxSelect = MegaUtils.getIntValueOrDefault(data, "maxSelect", 9) ?: 9
  }

  constructor()
}
