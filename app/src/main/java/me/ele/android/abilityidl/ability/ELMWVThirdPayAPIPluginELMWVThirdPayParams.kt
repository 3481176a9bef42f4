/*
 * Holds the optional payInfo and tradeNo strings for the wechatPay and alipay calls. The map
 * constructor copies each key and leaves null where a key is absent.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

public class ELMWVThirdPayAPIPluginELMWVThirdPayParams {
    @JvmField
    public var payInfo: String? = null
    @JvmField
    public var tradeNo: String? = null

    constructor(data: Map<String, Any?>?) {
        this.payInfo = MegaUtils.getStringValueOrDefault(data, "payInfo", null)
        this.tradeNo = MegaUtils.getStringValueOrDefault(data, "tradeNo", null)
    }

    constructor()
}
