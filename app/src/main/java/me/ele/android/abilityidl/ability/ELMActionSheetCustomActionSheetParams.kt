/*
 * Parses the raw map for a customisable action sheet. The buttons list is required, and each of
 * its entries, as well as the optional cancel button, is parsed as ButtonOptions.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * 底部半弹窗参数
 */
class ELMActionSheetCustomActionSheetParams() {

    /**
     * 按钮列表
     */
    @JvmField
    var buttons: List<ELMActionSheetButtonOptions> = emptyList()

    /**
     * 标题图片地址
     */
    @JvmField
    var imageResourceUrl: String? = null

    /**
     * 标题图片类型
     */
    @JvmField
    var imageType: Int? = null

    /**
     * 标题
     */
    @JvmField
    var title: String? = null

    /**
     * 主题色
     */
    @JvmField
    var themeColor: String? = null

    /**
     * 取消按钮
     */
    @JvmField
    var cancelButton: ELMActionSheetButtonOptions? = null

    constructor(data: Map<String, Any?>?) : this() {
        imageResourceUrl = MegaUtils.getStringValueOrDefault(data, "imageResourceUrl", null)
        imageType = MegaUtils.getIntValueOrDefault(data, "imageType", null)
        title = MegaUtils.getStringValueOrDefault(data, "title", null)
        themeColor = MegaUtils.getStringValueOrDefault(data, "themeColor", null)
        val `$buttons` = MegaUtils.getListValueOrDefault(data, "buttons")
        // A missing buttons key throws, whereas an empty list is accepted and yields no buttons.
        if (`$buttons` == null) {
            throw RuntimeException("buttons 参数必传！")
        }
        buttons = `$buttons`.map {
            try {
                // An entry that is not a map is passed as null data. Any failure inside
                // ButtonOptions is rethrown with the list-type message prepended.
                ELMActionSheetButtonOptions(it as? Map<String, Any?>)
            } catch (e: Exception) {
                throw RuntimeException("buttons 参数类型错误， 必须是 List<ELMActionSheetButtonOptions> 类型！" + e.message)
            }
        }
        // The presence of the key alone decides this branch. A present entry is parsed under the
        // same required-value rule, and its exceptions propagate without the extra message.
        cancelButton = if (data?.containsKey("cancelButton") == true) {
            ELMActionSheetButtonOptions(MegaUtils.getMapValueOrDefault(data, "cancelButton"))
        } else {
            null
        }
    }

}
