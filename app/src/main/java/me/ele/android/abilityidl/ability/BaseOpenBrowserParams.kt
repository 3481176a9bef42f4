/*
 * Parses the required url string from a call's parameter map and throws RuntimeException when the
 * lookup yields null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class BaseOpenBrowserParams() {
    @JvmField
    var url: String = ""

    constructor(data: Map<String, Any?>?) : this() {
        url = MegaUtils.getStringValueOrDefault(data, "url", null)
                ?: throw RuntimeException("url 参数必传！")
    }
}
