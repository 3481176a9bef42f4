package com.taobao.themis.kernel.metaInfo.manifest

import com.alibaba.fastjson.JSONObject
import java.io.Serializable

/**
 * The manifest of a uni-app, as fastjson reads it: the app's info and its container (pages,
 * solution and performance settings). [preset] marks a manifest that ships with the client.
 */
class AppManifest : Serializable {

    var appInfo: AppInfo? = null

    var container: Container? = null

    var preset: Boolean = false

    class AppInfo : Serializable {
        var appId: String? = null
        var name: String? = null
        var version: String? = null
        var logo: String? = null
        var bizType: String? = null
        var bizInfo: JSONObject? = null
    }

    class Container : Serializable {
        var pages: List<Page>? = null
        var solution: Solution? = null
        var performance: Performance? = null
        var ignoreManifestPageVersion: Boolean = false
    }

    /** Which solution (web, weex …) renders the app. */
    class Solution : Serializable {
        var type: String? = null
    }

    class Performance : Serializable {
        var offlineResource: OfflineResource? = null
    }

    /** Resources of the app that the client may keep offline. */
    class OfflineResource : Serializable

    class Page : Serializable {
        var id: String? = null
        var url: String? = null
        var version: String? = null
        var renderer: String? = null
        var pageType: String? = null
        var children: List<String>? = null
        var groupConfig: GroupConfig? = null
    }

    /** What a page that fails to open falls back to. */
    enum class PageFallbackStrategy {
        DEFAULT_PAGE_STRATEGY
    }
}
