/*
 * Typed parameters for deleteCard: two required ids and an optional animation flag.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class LMageXDeleteCardParams {
    /**
     * 必传 页面上下文id
     */
    @JvmField
    var pageContextId: String = ""

    /**
     * 必传 卡片id
     */
    @JvmField
    var cardId: String = ""

    /**
     * 非必传 是否动画删除
     */
    @JvmField
    var animated: Boolean? = null


    constructor()

    constructor(data: Map<String, Any>?) {
        // The ids are checked in order, pageContextId then cardId, so only the first one whose
        // lookup yields null is reported.
        this.pageContextId = MegaUtils.getStringValueOrDefault(data, "pageContextId", null) ?: run {
            throw RuntimeException("pageContextId 参数必传！")
        }
        this.cardId = MegaUtils.getStringValueOrDefault(data, "cardId", null) ?: run {
            throw RuntimeException("cardId 参数必传！")
        }
        // This lookup throws nothing. animated stays null when nothing is found, which keeps "not
        // given" apart from false.
        this.animated = MegaUtils.getBooleanValueOrDefault(data, "animated", null)
    }
}
