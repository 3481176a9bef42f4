/*
 * Picks the manifest page a uni-app loads first by matching page ids against the meta info's
 * manifest page list. When a config switch is on and the requested page is a swiper, it resolves
 * to a child page instead: the requested sub page if present, otherwise the swiper's default
 * child.
 */
package com.taobao.themis.uniapp.utils

import com.taobao.themis.kernel.metaInfo.TMSMetaInfoWrapper
import com.taobao.themis.kernel.metaInfo.manifest.AppManifest
import com.taobao.themis.kernel.metaInfo.manifest.isSwiper
import com.taobao.themis.kernel.metaInfo.manifest.getSwiperDefaultIndex
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.kernel.utils.TMSUniAppUtils
import com.taobao.themis.uniapp.metaInfo.manifestPages

object TMSUniAppMetaInfoUtils {

    /**
     * Returns null when baseInfo or its pageId is null, or when no manifest page matches.
     */
    fun getFirstLoadPage(baseInfo: TMSUniAppUtils.UniAppBaseInfo?, metaInfo: TMSMetaInfoWrapper): AppManifest.Page? {
        baseInfo ?: return null
        val pageId = baseInfo.pageId ?: return null
        val targetPage = metaInfo.manifestPages?.firstOrNull { it.id == pageId }
        return if (TMSConfigUtils.enableFixSwiperPagePreload() && targetPage != null && targetPage.isSwiper()) {
            val subPageId = baseInfo.subPageId
            if (subPageId != null) {
                // The inner return exits the whole function, so a found sub page skips the
                // default-child lookup.
                metaInfo.manifestPages?.firstOrNull { it.id == subPageId }?.let { return it }
            }
            // No matching sub page: fall back to the swiper's default child page
            val defaultChildId = targetPage.children?.get(targetPage.getSwiperDefaultIndex()) ?: return null
            metaInfo.manifestPages?.firstOrNull { it.id == defaultChildId }
        } else {
            targetPage;
        }
    }

    fun getFirstPageInfo(metaInfo: TMSMetaInfoWrapper): AppManifest.Page? {
        // Takes the first page in manifest order; null when the page list is null or empty.
        return metaInfo.manifestPages?.firstOrNull() ?: null;
    }
}
