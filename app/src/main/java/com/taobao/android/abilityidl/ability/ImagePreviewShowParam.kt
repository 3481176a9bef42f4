/*
 * Builds show's params from the page's raw map: each entry under sources becomes an
 * ImagePreviewSourceParam, and index is read as an optional integer.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * Params of ImagePreview.show: the images, and the position to open at.
 */
class ImagePreviewShowParam private constructor() {
    @JvmField
    var sources: List<ImagePreviewSourceParam> = emptyList()

    @JvmField
    var index: Int? = null

    @Suppress("UNCHECKED_CAST")
    constructor(input: Map<String, Any?>?) : this() {
        // A missing sources list throws, but an empty list is accepted and yields no images.
        sources = MegaUtils.getListValueOrDefault(input, "sources")?.map {
            try {
                ImagePreviewSourceParam(it as? Map<String, Any?>)
            } catch (e: Exception) {
                throw RuntimeException("sources 参数类型错误，必须是 List<ImagePreviewSourceParam> 类型！" + e.message)
            }
        } ?: throw RuntimeException("sources 参数必传！")
        index = MegaUtils.getIntValueOrDefault(input, "index", null)
    }
}
