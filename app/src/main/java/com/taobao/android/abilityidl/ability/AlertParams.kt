/*
 * Parses the raw alert parameters into nullable fields. Each text field is read with a null
 * default, and the nested checkbox is parsed into its own params object.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

@Suppress("unused", "UNCHECKED_CAST", "RedundantCompanionReference")
class AlertParams private constructor() {

    @JvmField
    var title: String? = null

    @JvmField
    var content: String? = null

    @JvmField
    var checkbox: AlertCheckboxParams? = null

    @JvmField
    var confirmButtonText: String? = null

    @JvmField
    var cancelButtonText: String? = null

    @JvmField
    var otherButtonText: String? = null

    @JvmField
    var imageUrl: String? = null

    internal constructor(__rawParams: Map<String, Any?>?) : this() {
        title = MegaUtils.getStringValueOrDefault(__rawParams, "title", null)
        content = MegaUtils.getStringValueOrDefault(__rawParams, "content", null)
        // checkbox is built whenever the key exists, even if its value is null. In that case
        // AlertCheckboxParams receives whatever getMapValueOrDefault returns. A missing key or a
        // null map leaves checkbox null.
        checkbox = if (__rawParams!=null && __rawParams.containsKey("checkbox")) {
            AlertCheckboxParams(MegaUtils.getMapValueOrDefault(__rawParams, "checkbox"))
        } else {
            null
        }
        confirmButtonText = MegaUtils.getStringValueOrDefault(__rawParams, "confirmButtonText", null)
        cancelButtonText = MegaUtils.getStringValueOrDefault(__rawParams, "cancelButtonText", null)
        otherButtonText = MegaUtils.getStringValueOrDefault(__rawParams, "otherButtonText", null)
        imageUrl = MegaUtils.getStringValueOrDefault(__rawParams, "imageUrl", null)
    }

    companion object{
        /**
         * Returns an empty instance with every field null, bypassing the raw-map parsing.
         */
        @JvmStatic
        fun createInstanceOrNull(): AlertParams? =
            AlertParams()
    }
}
