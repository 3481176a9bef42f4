/*
 * Parses url, isTransparent and closeIfLoadFailed from a call's parameter map, treating every one
 * as required.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class AluWVJSBridgeOpenWebViewParams() {
    @JvmField
    var url: String = ""
    @JvmField
    var isTransparent: Boolean = false
    @JvmField
    var closeIfLoadFailed: Boolean = false

    /**
     * Fields are read in the order url, isTransparent, closeIfLoadFailed, so the first null lookup
     * decides which message the RuntimeException carries.
     */
    constructor(data: Map<String, Any?>?) : this() {
        url = MegaUtils.getStringValueOrDefault(data, "url", null)
                ?: throw RuntimeException("url 参数必传！")
        // Booleans get no fallback: a null lookup throws instead of keeping false.
        isTransparent = MegaUtils.getBooleanValueOrDefault(data, "isTransparent", null)
                ?: throw RuntimeException("isTransparent 参数必传！")
        closeIfLoadFailed = MegaUtils.getBooleanValueOrDefault(data, "closeIfLoadFailed", null)
                ?: throw RuntimeException("closeIfLoadFailed 参数必传！")
    }
}
