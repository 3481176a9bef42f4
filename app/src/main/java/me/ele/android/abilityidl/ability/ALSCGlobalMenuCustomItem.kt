/*
 * Describes one custom entry in the global menu. The map constructor requires name and icon and
 * throws when either is missing, while redPointCount, kept as a string, is optional.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import kotlin.jvm.JvmField

/**
 * List元素
 */
class ALSCGlobalMenuCustomItem {

    constructor() {
    }

    /**
     * 文案
     */
    @JvmField
    var name: String = ""


    /**
     * 图标
     */
    @JvmField
    var icon: String = ""


    /**
     * 红点数量
     */
    @JvmField
    var redPointCount: String? = null


    @Throws(Throwable::class)
    constructor(data: Map<String, Any?>?) : this() {
        // The exception message marks which required key was absent. ALSCGlobalMenuMenuParams
        // wraps it into its own error.
        name = MegaUtils.getStringValueOrDefault(data,"name", null) ?: throw RuntimeException("name 参数必传！")
        icon = MegaUtils.getStringValueOrDefault(data,"icon", null) ?: throw RuntimeException("icon 参数必传！")
        redPointCount = MegaUtils.getStringValueOrDefault(data,"redPointCount", null)
    }
}
