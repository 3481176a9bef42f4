/*
 * Holds the text for an alert built from the raw params map; every field is optional and defaults
 * to null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class EAlertAlertParams {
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
     * 确定按钮文本
     */
    @JvmField
    var confirmButtonText: String? = null

    /**
     * 取消按钮文本
     */
    @JvmField
    var cancelButtonText: String? = null

    constructor()

    /**
     * Each field is read by its own key with a null default, and a null map is handed to MegaUtils
     * as is.
     */
    constructor(data: Map<String, Any>?){
        this.title = MegaUtils.getStringValueOrDefault(data, "title", null)
        this.content = MegaUtils.getStringValueOrDefault(data, "content", null)
        this.confirmButtonText = MegaUtils.getStringValueOrDefault(data, "confirmButtonText", null)
        this.cancelButtonText = MegaUtils.getStringValueOrDefault(data, "cancelButtonText", null)
    }
}
