/*
 * Holds the optional checkbox settings of an alert, read from a nested raw map.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

@Suppress("unused", "UNCHECKED_CAST", "RedundantCompanionReference")
class AlertCheckboxParams private constructor() {

    @JvmField
    var isChecked: Boolean? = null

    @JvmField
    var text: String? = null

    /**
     * Each field falls back to the null default handed to MegaUtils when its key gives no value.
     */
    internal constructor(__rawParams: Map<String, Any?>?) : this() {
        isChecked = MegaUtils.getBooleanValueOrDefault(__rawParams, "isChecked", null)
        text = MegaUtils.getStringValueOrDefault(__rawParams, "text", null)
    }

    companion object{
        /**
         * Always builds an empty instance with both fields null; it never actually returns null.
         */
        @JvmStatic
        fun createInstanceOrNull(): AlertCheckboxParams? =
            AlertCheckboxParams()
    }
}
