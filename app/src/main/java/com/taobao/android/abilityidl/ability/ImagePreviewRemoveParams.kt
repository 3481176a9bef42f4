package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * Params of ImagePreview.remove: the position of the image to take out.
 */
class ImagePreviewRemoveParams private constructor() {
    @JvmField
    var index: Int? = null

    constructor(input: Map<String, Any?>?) : this() {
        index = MegaUtils.getIntValueOrDefault(input, "index", null)
    }
}
