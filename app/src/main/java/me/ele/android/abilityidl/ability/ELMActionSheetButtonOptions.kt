/*
 * Parses one button description, with value required and tag optional.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * 按钮选项
 */
class ELMActionSheetButtonOptions() {

    /**
     * 按钮文案
     */
    @JvmField
    var value: String = ""

    /**
     * 按钮标记
     */
    @JvmField
    var tag: String? = null

    constructor(data: Map<String, Any?>?) : this() {
        val `$value` = MegaUtils.getStringValueOrDefault(data, "value", null)
        // A missing value stops parsing with a RuntimeException, so value keeps its empty default
        // only when the no-argument constructor is used.
        if (`$value` == null) {
            throw RuntimeException("value 参数必传！")
        }
        value = `$value`
        tag = MegaUtils.getStringValueOrDefault(data, "tag", null)
    }

}
