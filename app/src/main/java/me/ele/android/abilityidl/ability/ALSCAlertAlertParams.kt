/*
 * Holds the text of one alert show call: title, content and the two button labels. The map
 * constructor reads each field from the key of the same name with a null default, so no key is
 * required.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import kotlin.jvm.JvmField

/**
 * show 的参数
 */
class ALSCAlertAlertParams {

    constructor() {
    }

    /**
     * 标题
     */
    @JvmField
    var title: String? = null


    /**
     * 内容
     */
    @JvmField
    var content: String? = null


    /**
     * 确认按钮的文案
     */
    @JvmField
    var confirmButtonText: String? = null


    /**
     * 取消按钮的文案
     */
    @JvmField
    var cancelButtonText: String? = null


    /**
     * A key that is missing, or an absent map, leaves the matching field null.
     */
    constructor(data: Map<String, Any?>?) : this() {
        title = MegaUtils.getStringValueOrDefault(data,"title", null)
        content = MegaUtils.getStringValueOrDefault(data,"content", null)
        confirmButtonText = MegaUtils.getStringValueOrDefault(data,"confirmButtonText", null)
        cancelButtonText = MegaUtils.getStringValueOrDefault(data,"cancelButtonText", null)
    }
}
