/*
 * Parses an optional title text and image string for setTitle; neither is required, so both may be
 * null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class EleNavBarTitle() {
    @JvmField var title: String? = null
    @JvmField var image: String? = null

    constructor(data: Map<String, Any?>?) : this() {
        title = MegaUtils.getStringValueOrDefault(data, "title", null)
        image = MegaUtils.getStringValueOrDefault(data, "image", null)
    }
}
