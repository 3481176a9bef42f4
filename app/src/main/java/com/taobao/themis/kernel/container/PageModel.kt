/*
 * Holds one page's settings from fastjson data and derives paging choices from them: the fallback
 * strategy with a default, whether swiping is on or applies, and a start index that is safe to use
 * on children.
 */
package com.taobao.themis.kernel.container

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.taobao.themis.kernel.metaInfo.manifest.AppManifest
import com.taobao.themis.kernel.metaInfo.manifest.GroupConfig
import com.taobao.themis.kernel.metaInfo.manifest.QueryPass

data class PageModel(

        val id: String? = null,

        var url: String? = null,

        val version: String? = null,

        val renderer: String? = null,

        // 该页面是否是一个外页
        val external: Boolean = false,
        // 窗口属性
        var window: Window? = null,
        val queryPass: QueryPass? = null,//页面路由透传信息
        var autofocus: Boolean = false,

        var pageType: String? = null,
        var children: List<String>? = null,
        var groupConfig: GroupConfig? = null,
        var fallbackStrategy: AppManifest.PageFallbackStrategy? = null,
        var enableFallback: Boolean = false,
        var keepAlive: Boolean = false,//缓存页面
        var megaUserDataMap:JSONObject? = null    //megaUserData扩展字段

        ) {

    /**
     * Hidden from fastjson in both directions, so this derived value is never written to or read
     * from JSON.
     */
    @get:JSONField(serialize = false, deserialize = false)
    val orDefaultFallbackStrategy: AppManifest.PageFallbackStrategy
        get() {
            return this.fallbackStrategy ?: AppManifest.PageFallbackStrategy.DEFAULT_PAGE_STRATEGY
        }

    /**
     * A missing groupConfig yields false.
     */
    fun isSwiperEnabled(): Boolean {
        return groupConfig?.swiperEnable ?: false
    }

    /**
     * An empty children list counts the same as null, so a swiper needs at least one child id.
     */
    fun isSwiperModel(): Boolean {
        return pageType == "swiper" && children != null && children!!.isNotEmpty()
    }

    fun getDefaultIndex(): Int {
        var index = 0
        try {
            index = groupConfig?.defaultIndex ?: 0
        } catch (e: Exception) {
            // fall back to the first page
            index = 0
        }

        // Any out-of-range index falls back to 0: with two children, a defaultIndex of 3 or -1
        // returns 0, while 1 returns 1.
        return if (index < 0 || children == null || index >= children!!.size) {
            0
        } else {
            index
        }
    }
}
