/*
 * Holds the optional bizName and expires strings for getGPSLocation. expires is kept as a string,
 * and missing keys leave null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

public class EWVLocationGPSLocationParams {
    @JvmField
    public var bizName: String? = null
    @JvmField
    public var expires: String? = null

    constructor(data: Map<String, Any?>?) {
        this.bizName = MegaUtils.getStringValueOrDefault(data, "bizName", null)
        this.expires = MegaUtils.getStringValueOrDefault(data, "expires", null)
    }

    constructor()
}
