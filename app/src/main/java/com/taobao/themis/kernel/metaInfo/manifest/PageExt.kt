/*
 * Page helpers that tell whether a page is a swiper with children and pick a valid starting child
 * index.
 */
package com.taobao.themis.kernel.metaInfo.manifest

/**
 * 是否是滑页
 */
fun AppManifest.Page.isSwiper(): Boolean {
    return this.pageType == "swiper" && !this.children.isNullOrEmpty()
}

/**
 * Returns 0 when children are null or the index is out of range, for example index 3 with 3
 * children.
 */
fun AppManifest.Page.getSwiperDefaultIndex(): Int {
    val index = try {
        this.groupConfig?.defaultIndex ?: 0
    } catch (e: Exception) {
        0
    }
    val children = this.children
    return if (children != null
        && index >= 0
        && index < children.size
    ) {
        index
    } else {
        0
    }
}
