/*
 * Parses the raw map for a plain action sheet into typed fields, none of which is required.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * 底部半弹窗参数
 */
class ELMActionSheetActionSheetParams() {

    /**
     * 图片url
     */
    @JvmField
    var image: String? = null

    /**
     * 半弹窗标题
     */
    @JvmField
    var title: String? = null

    /**
     * 按钮列表
     */
    @JvmField
    var buttons: List<String>? = null

    /**
     * 取消按钮文案
     */
    @JvmField
    var cancelButtonText: String? = null

    /**
     * Missing keys leave fields null, and an absent buttons list stays null. A present list is
     * cast element by element, so a single null or non-String entry, such as a number, throws a
     * RuntimeException carrying the cast error's message.
     */
    constructor(data: Map<String, Any?>?) : this() {
        image = MegaUtils.getStringValueOrDefault(data, "image", null)
        title = MegaUtils.getStringValueOrDefault(data, "title", null)
        val `$buttons` = MegaUtils.getListValueOrDefault(data, "buttons")
        buttons = `$buttons`?.let {
            it.map {
                try {
                    it as String
                } catch (e: Exception) {
                    throw RuntimeException("buttons 参数类型错误，必须是 List<String> 类型！" + e.message)
                }
            }
        }
        cancelButtonText = MegaUtils.getStringValueOrDefault(data, "cancelButtonText", null)
    }

}
