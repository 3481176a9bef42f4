package com.taobao.themis.kernel.utils

import com.taobao.themis.kernel.adapter.IConfigAdapter
import com.taobao.themis.kernel.manager.TMSAdapterManager

/**
 * The kernel's switches and limits, read from the config adapter under the common group, each with
 * the default that applies when the host sets none or no adapter is registered.
 */
object TMSConfigUtils {

    private const val COMMON_GROUP = "themis_common_config"

    @JvmStatic
    fun getStringConfig(group: String, key: String, defaultValue: String): String {
        return TMSAdapterManager.get(IConfigAdapter::class.java)?.getConfig(group, key, defaultValue) ?: defaultValue
    }

    /** Same as [getStringConfig]; the adapter already answers from what the device holds. */
    @JvmStatic
    fun getStringConfigLocal(group: String, key: String, defaultValue: String): String {
        return getStringConfig(group, key, defaultValue)
    }

    @JvmStatic
    fun getBooleanConfig(group: String, key: String, defaultValue: Boolean): Boolean {
        val value = getStringConfig(group, key, defaultValue.toString())
        return when (value.trim().lowercase()) {
            "true" -> true
            "false" -> false
            else -> defaultValue
        }
    }

    private fun getIntConfig(key: String, defaultValue: Int): Int =
        getStringConfig(COMMON_GROUP, key, defaultValue.toString()).trim().toIntOrNull() ?: defaultValue

    private fun getLongConfig(key: String, defaultValue: Long): Long =
        getStringConfig(COMMON_GROUP, key, defaultValue.toString()).trim().toLongOrNull() ?: defaultValue

    private fun getListConfig(key: String): List<String> =
        getStringConfig(COMMON_GROUP, key, "").split(",").map { it.trim() }.filter { it.isNotEmpty() }

    @JvmStatic
    fun disableAsyncManifestRequest(): Boolean = getBooleanConfig(COMMON_GROUP, "disableAsyncManifestRequest", false)

    @JvmStatic
    fun disableSinglePageModifyWindowOnResume(): Boolean = getBooleanConfig(COMMON_GROUP, "disableSinglePageModifyWindowOnResume", false)

    @JvmStatic
    fun enableAspectFixRatio(): Boolean = getBooleanConfig(COMMON_GROUP, "enableAspectFixRatio", false)

    @JvmStatic
    fun enableBatchRum(): Boolean = getBooleanConfig(COMMON_GROUP, "enableBatchRum", false)

    @JvmStatic
    fun enableCheckPageVersion(): Boolean = getBooleanConfig(COMMON_GROUP, "enableCheckPageVersion", false)

    @JvmStatic
    fun enableCheckUniAppContentType(): Boolean = getBooleanConfig(COMMON_GROUP, "enableCheckUniAppContentType", false)

    @JvmStatic
    fun enableConfigLauncherNGStart(): Boolean = getBooleanConfig(COMMON_GROUP, "enableConfigLauncherNGStart", false)

    @JvmStatic
    fun enableDowngradeUniAppWhenMainfestHasError(): Boolean = getBooleanConfig(COMMON_GROUP, "enableDowngradeUniAppWhenMainfestHasError", false)

    @JvmStatic
    fun enableFixLauncherPrerenderLeakage(): Boolean = getBooleanConfig(COMMON_GROUP, "enableFixLauncherPrerenderLeakage", false)

    @JvmStatic
    fun enableFixSwiperPagePreload(): Boolean = getBooleanConfig(COMMON_GROUP, "enableFixSwiperPagePreload", false)

    @JvmStatic
    fun enableFoldOrPadAutoRotation(): Boolean = getBooleanConfig(COMMON_GROUP, "enableFoldOrPadAutoRotation", false)

    @JvmStatic
    fun enableGameInstanceRecycle(): Boolean = getBooleanConfig(COMMON_GROUP, "enableGameInstanceRecycle", false)

    @JvmStatic
    fun enableInheritDocumentTitle(): Boolean = getBooleanConfig(COMMON_GROUP, "enableInheritDocumentTitle", false)

    @JvmStatic
    fun enableLifecycleEventFirstLoad(): Boolean = getBooleanConfig(COMMON_GROUP, "enableLifecycleEventFirstLoad", false)

    @JvmStatic
    fun enableManifestVariable(): Boolean = getBooleanConfig(COMMON_GROUP, "enableManifestVariable", false)

    @JvmStatic
    fun enableMegaCustomUserData(): Boolean = getBooleanConfig(COMMON_GROUP, "enableMegaCustomUserData", false)

    @JvmStatic
    fun enableMonitorStdPopURL(): Boolean = getBooleanConfig(COMMON_GROUP, "enableMonitorStdPopURL", false)

    @JvmStatic
    fun enableNavWhenNonHttp(): Boolean = getBooleanConfig(COMMON_GROUP, "enableNavWhenNonHttp", false)

    @JvmStatic
    fun enableNewLifeCycleEvent(): Boolean = getBooleanConfig(COMMON_GROUP, "enableNewLifeCycleEvent", false)

    @JvmStatic
    fun enableOptManifestTransform(): Boolean = getBooleanConfig(COMMON_GROUP, "enableOptManifestTransform", false)

    @JvmStatic
    fun enablePageOrientation(): Boolean = getBooleanConfig(COMMON_GROUP, "enablePageOrientation", false)

    @JvmStatic
    fun enablePageRootViewClickListener(): Boolean = getBooleanConfig(COMMON_GROUP, "enablePageRootViewClickListener", false)

    @JvmStatic
    fun enableRecycle(): Boolean = getBooleanConfig(COMMON_GROUP, "enableRecycle", false)

    @JvmStatic
    fun enableSkipTaskInErrorMode(): Boolean = getBooleanConfig(COMMON_GROUP, "enableSkipTaskInErrorMode", false)

    @JvmStatic
    fun enableSlowLoadingCheck(): Boolean = getBooleanConfig(COMMON_GROUP, "enableSlowLoadingCheck", false)

    @JvmStatic
    fun enableTabBarAccessibility(): Boolean = getBooleanConfig(COMMON_GROUP, "enableTabBarAccessibility", false)

    @JvmStatic
    fun enableTabSwiperRecycle(): Boolean = getBooleanConfig(COMMON_GROUP, "enableTabSwiperRecycle", false)

    @JvmStatic
    fun enableUniAppForceReload(): Boolean = getBooleanConfig(COMMON_GROUP, "enableUniAppForceReload", false)

    /** Delay in ms after which a page that has not rendered counts as slow. */
    @JvmStatic
    fun getSlowLoadingThreshold(): Long = getLongConfig("slowLoadingThreshold", 5000L)

    /** Least time in ms between two slow-loading reports. */
    @JvmStatic
    fun getSlowLoadingInterval(): Long = getLongConfig("slowLoadingInterval", 60_000L)

    /** Comma-separated urls that are checked for slow loading. */
    @JvmStatic
    fun getSlowLoadingCheckWhiteList(): String = getStringConfig(COMMON_GROUP, "slowLoadingCheckWhiteList", "")

    @JvmStatic
    fun getTransitionAnimDuration(): Long = getLongConfig("transitionAnimDuration", 300L)

    @JvmStatic
    fun getScaleAnimDuration(): Long = getLongConfig("scaleAnimDuration", 300L)

    /** Live instances kept per solution type; -1 keeps all. */
    @JvmStatic
    fun getSolutionInstanceLimit(solutionType: String): Int = getIntConfig("instanceLimit_$solutionType", -1)

    /** Live instances kept per url (host and path); -1 keeps all. */
    @JvmStatic
    fun getSameUrlLimit(url: String): Int = getIntConfig("sameUrlLimit_$url", -1)

    /** Instances of one app that may live together; -1 leaves it to the app. */
    @JvmStatic
    fun getDefaultInstanceCoexistLimit(solutionType: String): Int = getIntConfig("coexistLimit_$solutionType", -1)

    /** Pages kept per instance; -1 leaves it to the app. */
    @JvmStatic
    fun getDefaultPageLimit(): Int = getIntConfig("defaultPageLimit", -1)

    /** Urls (host and path) whose instances are never recycled. */
    @JvmStatic
    fun getRecycleWhitelist(): List<String>? = getListConfig("recycleWhitelist")

    /** JSON array of the app ids whose activities are kept alive. */
    @JvmStatic
    fun getKeepAliveWhiteList(): String = getStringConfig(COMMON_GROUP, "keepAliveWhiteList", "[]")

    @JvmStatic
    val keepAliveWhiteMaxCount: Int
        get() = getIntConfig("keepAliveWhiteMaxCount", 3)

    /** Activities above which no instance is recycled. */
    @JvmStatic
    fun getProtectedPopList(): List<String> = getListConfig("protectedPopList")

    @JvmStatic
    fun highPerformanceGameList(): List<String> = getListConfig("highPerformanceGameList")

    /** Pre-rendered instances kept; 0 keeps none. */
    @JvmStatic
    fun getInstancePreRenderPoolCacheSize(): Int = getIntConfig("instancePreRenderPoolCacheSize", 0)

    /** How long in ms a pre-rendered instance is kept. */
    @JvmStatic
    fun getInstancePreRenderPoolCacheLiveTime(): Long = getLongConfig("instancePreRenderPoolCacheLiveTime", 0L)

    /** JSON object of the urls that may be pre-rendered. */
    @JvmStatic
    fun getClientPreRenderWhiteListV2(): String = getStringConfig(COMMON_GROUP, "clientPreRenderWhiteListV2", "{}")

    /** JSON object of the biz types that may be pre-rendered. */
    @JvmStatic
    fun getClientPreRenderWhiteBizTypeList(): String = getStringConfig(COMMON_GROUP, "clientPreRenderWhiteBizTypeList", "{}")

    /** JSON array of the APIs that may run before the page is ready. */
    @JvmStatic
    fun preExecuteAPIWhiteList(): String = getStringConfig(COMMON_GROUP, "preExecuteAPIWhiteList", "[]")
}
