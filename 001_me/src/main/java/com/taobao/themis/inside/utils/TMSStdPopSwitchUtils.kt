/*
 * Decides whether a URL or an Intent's URI should be opened by TMS as a standard pop layer, by
 * checking its solution type and matching it against a host/path/query whitelist. When the object
 * is initialized, a cached config item is registered that loads the whitelist JSON from the config
 * adapter, falls back to a built-in default, and parses it into StdPopEmbedWhiteListConfig. Both
 * isEnterTMS overloads reduce their input to a Uri and share isEnterTMSInner, which reports the
 * URL to monitoring, filters by solution type, and then tries each whitelist item through
 * isEnterTMSByItem and isMatch.
 */
package com.taobao.themis.inside.utils

import android.content.Intent
import android.net.Uri
import com.taobao.themis.kernel.adapter.IConfigAdapter
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.monitor.TMSMonitorUtils
import com.taobao.themis.kernel.solution.TMSSolutionType
import com.taobao.themis.kernel.utils.TMSCachedConfigManager
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.utils.TMSUrlUtils

object TMSStdPopSwitchUtils {

    private const val TAG = "TMSStdPopSwitchUtils"

    /**
     * Fallback JSON array of host/path entries with no query constraints, so each entry accepts
     * any query string.
     */
    private val DEFAULT_WHITE_LIST_CONFIG = """[{"host":"pages-fast.m.shop.example","path":"/wow/z/blackvip/pop/ng-poplayer"},{"host":"pages-fast.m.shop.example","path":"/wow/z/app/ltao-fe/xsms-pop/home"},{"host":"pages-fast.m.shop.example","path":"/wow/z/app/ltao-fe/tbms-scene-group/home"},{"host":"pages-fast.m.shop.example","path":"/wow/z/app/ltao-fe/zdq-ssr/home"},{"host":"meta.m.shop.example","path":"/app/mtb/refund4-weex-project/zeroDispute"},{"host":"pages-fast.m.shop.example","path":"/wow/z/pop-vip/float/uni-poplayer"},{"host":"pages-fast.m.shop.example","path":"/wow/z/blackvip/act/videoplay"},{"host":"app.delivery.example","path":"/app/elenr/trade/checkout"},{"host":"pages-fast.m.shop.example","path":"/wow/z/blackvip/pop/ng-poplayer"},{"host":"pages-fast.m.shop.example","path":"/wow/an/cs/chaoshi-card-ssr-v2/detail-store-card"},{"host":"ppe-app.delivery.example","path":"/app/elenr/p/ugoodsinfo"},{"host":"ppe-app.delivery.example","path":"/app/elenr/p/ugoodsinfo"},{"host":"assets.shop.example","path":"/app/tmg-fe/trade-weex/sdk-list"},{"host":"assets.shop.example","path":"/app/tmg-fe/consolidation-m/stationPoints.html"},{"host":"app.delivery.example","path":"/app/elenr/p/ugoodsinfo"},{"host":"app.delivery.example","path":"/app/elenr/p/ugoodsinfo-exp"}]"""

    init {
        // 注册自定义配置
        val name = StdPopEmbedWhiteListConfig::class.java.name
        // The first lambda supplies the raw config string and the second turns it into the config
        // object, which getWhiteListConfig later reads back through getOrParse.
        val item = TMSCachedConfigManager.CachedItem<StdPopEmbedWhiteListConfig>(
            {
                TMSAdapterManager.get(
                    IConfigAdapter::class.java
                )?.getCustomConfigByLocal(
                    "themis_std_pop_embed_white_list",
                    // 兜底配置
                    DEFAULT_WHITE_LIST_CONFIG
                ) ?: DEFAULT_WHITE_LIST_CONFIG
            },
            { raw -> StdPopEmbedWhiteListConfig.parse(raw) }
        )
        @Suppress("UNCHECKED_CAST")
        (TMSCachedConfigManager.cacheMap as MutableMap<String, Any>)[name] = item
        // Listens on the same group name the loader reads from.
        TMSCachedConfigManager.registerGroupListener("themis_std_pop_embed_white_list")
        TMSLogger.i(
            "TMSCachedConfigManager",
            "Registered custom config: " + StdPopEmbedWhiteListConfig::class.java.simpleName +
                " [group=themis_std_pop_embed_white_list]"
        )
    }

    /**
     * 获取当前白名单配置。
     */
    private fun getWhiteListConfig(): StdPopEmbedWhiteListConfig? {
        val name = StdPopEmbedWhiteListConfig::class.java.name
        // The safe cast yields null if nothing is registered under the key or the entry is another
        // type; that path logs and returns null, which makes isEnterTMSInner answer false.
        val item = TMSCachedConfigManager.cacheMap[name] as? TMSCachedConfigManager.CachedItem<*>
        if (item == null) {
            TMSLogger.e(
                "TMSCachedConfigManager",
                "Config not registered: " + StdPopEmbedWhiteListConfig::class.java.simpleName
            )
            return null
        }
        return item.getOrParse() as StdPopEmbedWhiteListConfig?
    }

    /**
     * 检查 URL 是否启用 TMS
     */
    fun isEnterTMS(url: String): Boolean {
        val uri = TMSUrlUtils.parseUrl(url) ?: return false
        return isEnterTMSInner(uri)
    }

    /**
     * 检查 Intent 是否启用 TMS
     */
    fun isEnterTMS(intent: Intent): Boolean {
        val uri = intent.data ?: return false
        return isEnterTMSInner(uri)
    }

    /**
     * 内部检查逻辑
     */
    private fun isEnterTMSInner(uri: Uri): Boolean {
        // Opaque URIs such as mailto: have no host or path to match, so they are reported as error
        // URLs and rejected before the normal URL report.
        if (!uri.isHierarchical) {
            TMSMonitorUtils.commitStdPopErrorUrl(uri.toString())
            return false
        }

        // 上报标准弹层URL
        if (TMSConfigUtils.enableMonitorStdPopURL()) {
            TMSMonitorUtils.commitStdPopUrl(uri.toString())
        }

        // 检查solutionType
        val solutionType = TMSSolutionType.getType(uri)
        // Only WEEX, UNIAPP and WEB_SINGLE_PAGE continue to the whitelist check; every other type
        // is rejected.
        if (solutionType != TMSSolutionType.WEEX &&
            solutionType != TMSSolutionType.UNIAPP &&
            solutionType != TMSSolutionType.WEB_SINGLE_PAGE
        ) {
            return false
        }

        // 检查白名单
        try {
            // Any exception while loading, parsing or matching is logged and turns into false
            // instead of reaching the caller.
            val whiteListConfig = getWhiteListConfig() ?: return false
            // Items are tried in order and the first match returns true; an empty list falls
            // through to false.
            for (config in whiteListConfig.items) {
                if (isEnterTMSByItem(uri, config)) {
                    return true
                }
            }
        } catch (e: Exception) {
            TMSLogger.e(TAG, e.message, e)
            return false
        }

        return false
    }

    /**
     * 根据配置项检查是否匹配
     */
    private fun isEnterTMSByItem(uri: Uri, config: StdPopEmbedWhiteItem): Boolean {
        // 检查 host
        if (!isMatch(config.host, uri.host)) {
            return false
        }

        // 检查 path
        if (!isMatch(config.path, uri.path)) {
            return false
        }

        // 检查 query 参数
        config.query?.forEach { (key, value) ->
            val queryValue = uri.getQueryParameter(key)
            // A missing parameter gives null, which only passes a null, empty or "*" pattern; for
            // example, pattern {"a":"1"} rejects "?a=2" and a URL without "a".
            if (!isMatch(value, queryValue)) {
                return false
            }
        }

        return true
    }

    /**
     * 检查值是否匹配，支持通配符 "*"
     */
    private fun isMatch(pattern: String?, value: String?): Boolean {
        // A null, empty or "*" pattern accepts any value, including null; otherwise matching is
        // exact and case-sensitive, so pattern "/home" rejects path "/home/".
        if (pattern.isNullOrEmpty() || pattern == "*") {
            return true
        }
        return pattern == value
    }
}
