/*
 * Reads one preview source from its raw map, passing null as the default so imageURL stays null
 * when no value is found.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * One image to preview: its URL.
 */
class ImagePreviewSourceParam private constructor() {
    @JvmField
    var imageURL: String? = null

    constructor(input: Map<String, Any?>?) : this() {
        imageURL = MegaUtils.getStringValueOrDefault(input, "imageURL", null)
    }
}
