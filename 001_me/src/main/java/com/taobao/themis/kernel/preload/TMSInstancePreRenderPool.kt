/*
 * Keeps a process-wide pool of WEEX instances that are started ahead of time for whitelisted URLs,
 * so a later page open can take a ready instance instead of creating one. prerender checks the
 * whitelist (the TMSPrewarmConfig rules when enabled, else the legacy JSON lists), creates and
 * launches an instance, stores it with a timeout, and records its parameters in
 * reportPrerenderMap. Each item leaves the pool once, by get (consumed), cancel, clearAll or the
 * timeout, and each of those paths fills in a consumeType before reportPrerenderItem commits and
 * drops the report entry. mLock serialises prerender, clearAll, get, peek and reportRenderSuccess
 * around the copy-on-write pool.
 */
package com.taobao.themis.kernel.preload

import android.app.Application
import android.net.Uri
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.TMSContainerType
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.extension.instance.ExtensionReadyCompensatorExtension
import com.taobao.themis.kernel.extension.instance.IInstancePrerenderExtension
import com.taobao.themis.kernel.extension.instance.InstancePrerenderExtension
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import com.taobao.themis.kernel.logger.getLogTraceId
import com.taobao.themis.kernel.manager.TMSInstanceManager
import com.taobao.themis.kernel.monitor.TMSMonitorUtils
import com.taobao.themis.kernel.solution.TMSSolutionType
import com.taobao.themis.kernel.utils.TMSCachedConfigManager
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.kernel.utils.asyncHandler
import com.taobao.themis.kernel.utils.compareVersions
import com.taobao.themis.kernel.utils.getAppVersion
import com.taobao.themis.utils.TMSUrlUtils
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock

/**
 * 实例预渲染池，用于缓存预渲染实例，提供实例的存取管理能力
 */
internal object TMSInstancePreRenderPool {

    /**
     * Used only as the local TMSLogger tag; remote events use the "Themis/Global/App/Prewarm" path
     * with one of the event names below.
     */
    private const val TAG = "TMSInstancePreRenderPool"

    // 日志 Event 名称
    private const val EVENT_PREPARE = "prepare"
    private const val EVENT_REPORT_READY = "report.ready"
    private const val EVENT_STORE_ITEM = "store.item"
    private const val EVENT_CHECK_ITEM = "check.item"
    private const val EVENT_START_ITEM_TIMER = "start.item.timer"
    private const val EVENT_STOP_ITEM_TIMER = "stop.item.timer"
    private const val EVENT_CONSUME = "consume"
    private const val EVENT_REFRESH_TIMEOUT = "refresh.timeout"
    private const val EVENT_CANCEL_ITEM = "cancel.item"
    private const val EVENT_DESTROY_ITEM = "destroy.item"

    /**
     * 预渲染缓存Item对象
     *
     * @param originUrl 原始url
     * @param instance 实例
     * @param needVerifyQueryMap 需要验证的Query参数
     * @param ignoreQueryKeys 需要忽略的Query参数
     * @param skipReportStatus 是否跳过状态上报
     * @param hasRenderSuccess 是否渲染成功
     * @param originInstanceRef 来源实例引用
     * @param createTime 创建时间
     * @param maxCacheTime 当前 prerender 的 maxCacheTime
     * @param timeoutRunnable 超时任务
     */
    class PrerenderItem(
        // 原始url
        val originUrl: String,
        // 实例
        val instance: TMSInstance,
        // 需要验证的Query参数
        val needVerifyQueryMap: Map<String, Any>? = null,
        // 需要忽略的Query参数
        val ignoreQueryKeys: List<String>? = null,
        // 是否跳过状态和store上报
        val skipReportStatus: Boolean = false,
        // 是否渲染成功
        var hasRenderSuccess: Boolean = false,
        // 来源实例引用
        val originInstanceRef: WeakReference<TMSInstance>? = null,
        // 创建时间
        val createTime: Long = System.currentTimeMillis(),
        // 当前 prerender 的 maxCacheTime
        val maxCacheTime: Long = 0L,
        // 超时任务
        var timeoutRunnable: Runnable? = null
    )

    // 注册新预渲染配置（TMSPrewarmConfig）
    init {
        /**
         * Registered when the object is first touched, so getPrewarmConfig can find a parser for
         * TMSPrewarmConfig on its first lookup.
         */
        TMSCachedConfigManager.registerCustomConfig<TMSPrewarmConfig>("themis_global_prewarm_config") { raw ->
            TMSPrewarmConfig.parse(raw)
        }
    }

    /**
     * Guards the check-then-add in prerender and the find-then-remove in get, which the
     * copy-on-write list alone does not make atomic.
     */
    private val mLock = ReentrantLock()

    // 预渲染缓存容量，容量为0时，则不启用缓存
    private val legacyMaxCacheSize: Int =
        TMSConfigUtils.getInstancePreRenderPoolCacheSize()

    // 预渲染最大缓存时间，单位为ms
    private val legacyMaxCacheTime: Long =
        TMSConfigUtils.getInstancePreRenderPoolCacheLiveTime()

    // 预渲染实例池
    private val prerenderPool: CopyOnWriteArrayList<PrerenderItem> = CopyOnWriteArrayList()

    // 缓存预渲染信息,用于数据上报，key为instanceId
    private val reportPrerenderMap: ConcurrentHashMap<String, JSONObject> = ConcurrentHashMap()

    // Legacy 格式的 url 白名单
    private val legacyPreRenderWhiteList: JSONObject by lazy {
        // A missing or malformed whitelist string is logged and replaced by an empty JSONObject,
        // which makes every legacy URL check fail with ERROR_URL_NOT_ALLOW.
        runCatching {
            JSONObject.parseObject(TMSConfigUtils.getClientPreRenderWhiteListV2()).also {
                TMSLogger.i(
                    TAG,
                    "TMSInstancePreRenderPool preRenderWhiteList: $it"
                )
            }
        }.onFailure {
            TMSLogger.e(TAG, "TMSInstancePreRenderPool preRenderWhiteList parse error", it)
        }.getOrDefault(JSONObject())
    }

    // Legacy 格式的 bizType 白名单
    private val legacyPrerenderWhiteBizTypeList: JSONObject by lazy {
        // Same fallback as the URL whitelist: on a parse failure an empty object is used, so no
        // embedBizType passes the legacy check.
        runCatching {
            JSONObject.parseObject(TMSConfigUtils.getClientPreRenderWhiteBizTypeList()).also {
                TMSLogger.i(
                    TAG,
                    "TMSInstancePreRenderPool prerenderWhiteBizTypeList: $it"
                )
            }
        }.onFailure {
            TMSLogger.e(TAG, "TMSInstancePreRenderPool prerenderWhiteBizTypeList parse error", it)
        }.getOrDefault(JSONObject())
    }

    // 获取新预渲染配置（TMSPrewarmConfig），未开启时返回 null
    private fun getPrewarmConfig(): TMSPrewarmConfig? {
        // The cache entry is read directly by class name; when it is absent the error is logged
        // and the method returns null, so callers fall back to the legacy settings.
        val cachedItem = TMSCachedConfigManager.cacheMap[TMSPrewarmConfig::class.java.name]
            as? TMSCachedConfigManager.CachedItem<*>
            ?: run {
                TMSLogger.e("TMSCachedConfigManager", "Config not registered: ${TMSPrewarmConfig::class.java.simpleName}")
                return null
            }
        // A parsed config that has enable set to false is treated the same as no config, so the
        // switch between new and legacy rules rests on that single flag.
        val prewarmConfig = cachedItem.getOrParse() as TMSPrewarmConfig?
        return prewarmConfig?.takeIf { it.enable }
    }

    // 是否使用新配置（TMSPrewarmConfig）
    private fun useNewConfig(): Boolean = getPrewarmConfig() != null

    // 获取最大缓存容量
    private fun getMaxCacheSize(): Int = this.getPrewarmConfig()?.maxCount ?: legacyMaxCacheSize

    // 获取默认超时时间
    private fun getDefaultMaxCacheTime(): Long =
        getPrewarmConfig()?.globalWhiteConfig?.aliveTimeMs ?: legacyMaxCacheTime

    // 在新配置中查找 url/bizType 级别的配置
    private fun findWhiteItemConfigByNewConfig(uri: Uri, bizType: String?): WhiteItemConfig? {
        // With a bizType the whitelist key must equal it exactly; without one, each key is parsed
        // as a URL and matched on host and path only, so the scheme is ignored here. A specific
        // match is merged with the global entry; otherwise the global entry is returned, and null
        // means the request is not allowed.
        val prewarmConfig = getPrewarmConfig() ?: return null
        val globalConfig = prewarmConfig.globalWhiteConfig
        val matchedConfig = prewarmConfig.whiteList.entries
            .firstOrNull { entry ->
                if (bizType != null) {
                    entry.key == bizType
                } else {
                    val whiteUri = TMSUrlUtils.parseUrl(entry.key)
                    whiteUri != null && whiteUri.host == uri.host && whiteUri.path == uri.path
                }
            }
            ?.value
        // When matchedConfig is null the elvis returns globalConfig unchanged, so a URL absent
        // from whiteList still passes whenever a global entry exists.
        return matchedConfig?.mergeWith(globalConfig) ?: globalConfig
    }

    // 在新配置中查找最大缓存时间（url/bizType 级别优先，其次 global 级别）
    private fun findWhiteListCacheTimeByNewConfig(uri: Uri, bizType: String?): Long? =
        findWhiteItemConfigByNewConfig(uri, bizType)?.let { whiteItemConfig ->
            whiteItemConfig.aliveTimeMs ?: getDefaultMaxCacheTime()
        }

    /**
     * 预渲染，返回预渲染结果，失败则返回ErrorMessage
     *
     * @param application 当前 Application
     * @param url 需要预渲染的 URL
     * @param solutionType 预渲染方案
     * @param needVerifyQueryMap 需要验证的 Query 参数（值不一致，则预渲染无效），为空则不开启验证
     * @param ignoreQueryKeys 需要忽略的 Query 参数，为空则不开启忽略
     * @param skipReportStatus 是否跳过状态上报，不传默认是 false，即上报
     * @param maxCacheTime 预渲染最大缓存时间
     * @param renderConfig 预渲染的渲染配置，embed 场景下可携带 embedBizType
     * @param reference 源实例引用，用于自动释放
     * @return 预渲染结果
     */
    @JvmStatic
    fun prerender(
        application: Application,
        url: String,
        solutionType: TMSSolutionType,
        needVerifyQueryMap: Map<String, Any>?,
        ignoreQueryKeys: List<String>?,
        skipReportStatus: Boolean = false,
        maxCacheTime: Long? = null,
        renderConfig: JSONObject? = null,
        reference: WeakReference<TMSInstance>? = null
    ): PrerenderResult {
        // The config is read once here only to decide on the memory guard; the whitelist checks
        // below read it again through useNewConfig and findWhiteItemConfigByNewConfig.
        val prewarmConfig = getPrewarmConfig()
        if (prewarmConfig?.enableMemoryWarning == true) {
            PreRenderPoolMemoryGuard.enableIfNeeded()
        }

        // Only WEEX is accepted. Rejections are logged through logPrepareError, because no
        // instance exists yet to supply a trace id.
        if (solutionType != TMSSolutionType.WEEX) {
            TMSLogger.e(TAG, "TMSInstancePreRenderPool only support WEEX solutionType")
            logPrepareError(
                PrerenderResult.ERROR_SOLUTION_TYPE_NOT_SUPPORT,
                url,
                solutionType
            )
            return PrerenderResult.ERROR_SOLUTION_TYPE_NOT_SUPPORT
        }
        // 解析URL
        val uri = TMSUrlUtils.parseUrl(url)
        // Embed mode is requested through renderConfig; it picks the EMBEDDED container below and,
        // if embedBizType is present, switches the whitelist lookup from the URL to the bizType.
        val isEmbed = renderConfig?.getBoolean("embed") == true
        // embed场景下，取embedBizType（没有则为null）
        val embedBizType = if (isEmbed) renderConfig?.getString("embedBizType") else null
        // Filled only on the new-config path; it stays null on the legacy path, which makes
        // renewal default to true further down.
        var whiteItemConfig: WhiteItemConfig? = null
        // 检查url或bizType是否在新配置中
        var whiteListCacheTime: Long = if (useNewConfig()) {
            // The new-config branch yields the item's aliveTimeMs, or the global default when it
            // is unset, after the minVersion gate has passed.
            whiteItemConfig = findWhiteItemConfigByNewConfig(uri!!, embedBizType)
            if (whiteItemConfig == null) {
                TMSLogger.e(TAG, "TMSInstancePreRenderPool not in new config white list: $url, embedBizType=$embedBizType")
                logPrepareError(PrerenderResult.ERROR_URL_NOT_ALLOW, url, solutionType)
                return PrerenderResult.ERROR_URL_NOT_ALLOW
            }
            val cacheTime = whiteItemConfig.aliveTimeMs ?: getDefaultMaxCacheTime()
            // 检查 minVersion，不满足则不创建实例
            whiteItemConfig.minVersion?.let { minVersion ->
                val appVersion = getAppVersion()
                // An unknown app version is treated as too old, so a configured minVersion rejects
                // the request whenever getAppVersion returns null.
                if (appVersion == null || compareVersions(appVersion, minVersion) < 0) {
                    TMSLogger.e(TAG, "TMSInstancePreRenderPool app version($appVersion) < minVersion($minVersion), skip prerender: $url")
                    // A version gate failure is reported with the solution-type error code, not
                    // with a separate code.
                    logPrepareError(PrerenderResult.ERROR_SOLUTION_TYPE_NOT_SUPPORT, url, solutionType)
                    return PrerenderResult.ERROR_SOLUTION_TYPE_NOT_SUPPORT
                }
            }
            cacheTime
        } else {
            // Legacy rules: without a bizType the URL must match a key of the URL whitelist; with
            // one, the bizType must be a key of the bizType whitelist and its value is the cache
            // time.
            if (embedBizType == null) {
                // 检查预渲染是否在白名单中
                val configField = legacyPreRenderWhiteList.entries.firstOrNull {
                    // Keys that TMSUrlUtils.parseUrl cannot parse are skipped, so the "*" wildcard
                    // counts as a match only when parseUrl returns a non-null Uri for it. Unlike
                    // the new config, the legacy URL match also requires the same scheme.
                    val whiteListUri = TMSUrlUtils.parseUrl(it.key) ?: return@firstOrNull false
                    return@firstOrNull it.key == "*" || (whiteListUri.scheme == uri!!.scheme &&
                            whiteListUri.host == uri.host &&
                            whiteListUri.path == uri.path)
                } ?: run {
                    logPrepareError(PrerenderResult.ERROR_URL_NOT_ALLOW, url, solutionType)
                    return PrerenderResult.ERROR_URL_NOT_ALLOW
                }

                // The whitelist value is the cache time in ms; a value that is not a number falls
                // back to the default cache time instead of rejecting the URL.
                runCatching {
                    configField.value.toString().toLong()
                }.getOrDefault(getDefaultMaxCacheTime())
            } else {
                legacyPrerenderWhiteBizTypeList.getString(embedBizType)?.toLong() ?: run {
                    TMSLogger.e(TAG, "TMSInstancePreRenderPool embedBizType is not in white list: $embedBizType")
                    logPrepareError(PrerenderResult.ERROR_URL_NOT_ALLOW, url, solutionType)
                    return PrerenderResult.ERROR_URL_NOT_ALLOW
                }
            }
        }
        // A caller-supplied time can only shorten the whitelist time. For example, with a
        // whitelist time of 60000 a request for 30000 gives 30000, while a request for 90000 stays
        // at 60000.
        if (maxCacheTime != null) {
            whiteListCacheTime = maxCacheTime.coerceAtMost(whiteListCacheTime)
        }

        try {
            mLock.lock()
            // 检查预渲染实例是否已创建
            var existItem = prerenderPool.find { it.originUrl == url }
            if (existItem != null) {
                // Renewal can be turned off only by the new config; with the legacy config or an
                // unset flag, a repeated prerender renews the existing item's timer.
                val renewal = whiteItemConfig?.renewal ?: true
                if (!renewal) {
                    TMSLogger.i(TAG, "TMSInstancePreRenderPool instance exist, renewal disabled: $url")
                    return PrerenderResult.ERROR_INSTANCE_EXIST
                }
                TMSLogger.i(TAG, "TMSInstancePreRenderPool instance exist, refresh timeout: $url")
                // 1.1 清除旧的预渲染销毁任务
                existItem.timeoutRunnable?.let { asyncHandler.removeCallbacks(it) }
                // The timer restarts from now using the item's stored maxCacheTime, so the time
                // computed for this request is not applied, and createTime is kept, so consumeTime
                // still counts from the first creation.
                scheduleTimeoutTask(existItem)
                val refreshTraceId = existItem.instance.getLogTraceId()
                val refreshJson = JSONObject().apply {
                    put("id", existItem.instance.getLogTraceId())
                    put("maxCacheTime", existItem.maxCacheTime)
                }
                TMSRemoteLogger.i(
                    "Themis/Global/App/Prewarm", EVENT_REFRESH_TIMEOUT,
                    "TMS_Global", refreshTraceId, refreshJson
                )
                return PrerenderResult.SUCCESS
            }
            // 1.2 检查预渲染池是否已满
            if (prerenderPool.size >= getMaxCacheSize()) {
                TMSLogger.e(TAG, "TMSInstancePreRenderPool is full")
                logPrepareError(PrerenderResult.ERROR_POOL_FULL, url, solutionType)
                return PrerenderResult.ERROR_POOL_FULL
            }
            // 1.3 创建新的预渲染实例
            val containerType = if (isEmbed) {
                TMSContainerType.EMBEDDED
            } else {
                TMSContainerType.GENERIC
            }
            // These flags mark the instance as a pre-rendered launcher instance for the code that
            // creates and starts it; renderConfig is passed on unchanged.
            val params = JSONObject()
            params["is_tms_launcher_ng"] = true
            params["is_tms_instance_prerender"] = true
            params["renderConfig"] = renderConfig
            val instance = TMSInstanceManager.createInstance(
                application,
                uri!!,
                containerType,
                params
            )

            // prepare log
            val prepareTraceId = instance.getLogTraceId()
            val prepareJson = JSONObject().apply {
                put("config", JSONObject().apply {
                    put("url", url)
                    put("solution", solutionType.name)
                    put("params", JSONObject().apply {
                        put("needVerifyQueryMap", needVerifyQueryMap)
                        put("ignoreQueryKeys", ignoreQueryKeys)
                        put("skipReportStatus", skipReportStatus)
                        put("extConfig", renderConfig)
                        put("maxCacheTime", whiteListCacheTime)
                    })
                })
            }
            TMSRemoteLogger.i(
                "Themis/Global/App/Prewarm", EVENT_PREPARE, "TMS_Global",
                prepareTraceId, prepareJson
            )

            // The item is built from this request's values, and its maxCacheTime is the time left
            // after the whitelist and caller limits have both been applied.
            existItem = PrerenderItem(
                url,
                instance,
                needVerifyQueryMap,
                ignoreQueryKeys,
                skipReportStatus,
                originInstanceRef = reference,
                maxCacheTime = whiteListCacheTime
            )
            // 放到上报Map中
            reportPrerenderMap[instance.mInstanceId] = JSONObject().apply {
                put("url", url)
                put("solutionType", solutionType)
                put("needVerifyQueryMap", needVerifyQueryMap)
                put("ignoreQueryKeys", ignoreQueryKeys)
                put("skipReportStatus", skipReportStatus)
                put("extConfig", renderConfig)
                put("maxCacheTime", whiteListCacheTime)
            }
            // 1.4 放入到预渲染池中
            prerenderPool.add(existItem)
            // 2.1 注册预渲染状态的插件
            instance.registerExtension(InstancePrerenderExtension())
            // 2.2 注册补偿插件
            instance.registerExtension(ExtensionReadyCompensatorExtension())
            // 3 预渲染实例入库
            val storeTraceId = instance.getLogTraceId()
            val storeJson = JSONObject().apply {
                put("info", JSONObject().apply {
                    put("id", instance.getLogTraceId())
                    // "noneed" marks items that skip status reporting, and get accepts those
                    // without a render-success report; the others start out as "false" until
                    // reportRenderSuccess runs.
                    put("commit", if (skipReportStatus) "noneed" else "false")
                    put("verifyQuery", needVerifyQueryMap ?: JSONObject())
                    put("ignoreQueryKeys", ignoreQueryKeys ?: emptyList<String>())
                })
            }
            TMSRemoteLogger.i(
                "Themis/Global/App/Prewarm", EVENT_STORE_ITEM, "TMS_Global",
                storeTraceId, storeJson
            )
            // 4.1 启动预渲染实例
            asyncHandler.post { instance.startLaunchNG(TMSSolutionType.WEEX) }
            // 4.2 注册预渲染超时回调
            scheduleTimeoutTask(existItem)
            // 4.3 若开启自动释放则注册参数（新配置下生效）
            registerAutoReleaseIfNeeded(url, uri, embedBizType, reference)
            return PrerenderResult.SUCCESS
        } catch (e: Exception) {
            TMSLogger.e(TAG, "TMSInstancePreRenderPool create error: $e")
            return PrerenderResult.ERROR_INSTANCE_CREATE_ERROR
        } finally {
            mLock.unlock()
        }
    }

    /**
     * 取消预渲染
     * @param url 需要取消预渲染的 URL
     */
    @JvmStatic
    fun cancel(url: String): Boolean {
        // The pool is iterated without mLock; the loop relies on the copy-on-write snapshot and
        // returns after the first item whose originUrl matches.
        prerenderPool.forEach { existItem ->
            if (existItem.originUrl == url) {
                TMSLogger.i(TAG, "TMSInstancePreRenderPool cancel instance: $url")
                val instance = existItem.instance
                // Age in whole seconds with integer division; for example, 12500 ms after creation
                // gives 12.
                val consumeTime = (System.currentTimeMillis() - existItem.createTime) / 1000
                // No reference gives false, a reference that has been cleared gives true, and
                // otherwise the origin instance's own isDestroyed value is used.
                val originPageIsDestroyed =
                    existItem.originInstanceRef?.let { it.get()?.isDestroyed ?: true } ?: false
                val logTraceId = instance.getLogTraceId()
                val logJson = JSONObject().apply {
                    put("id", instance.mInstanceId)
                    put("consumeTime", consumeTime)
                    put("originPageIsDestroyed", originPageIsDestroyed)
                }
                TMSRemoteLogger.i(
                    "Themis/Global/App/Prewarm",
                    EVENT_CANCEL_ITEM,
                    "TMS_Global",
                    logTraceId,
                    logJson
                )
                // 更新统计信息
                reportPrerenderMap[instance.mInstanceId]?.let {
                    it["consumeType"] = "cancel"
                    it["consumeTime"] = consumeTime
                    it["originPageIsDestroyed"] = originPageIsDestroyed
                }
                // The item is detached from the origin page and removed from the pool before
                // destroy, so the pending timeout runnable finds it gone and does nothing.
                unregisterAutoReleaseUrl(existItem)
                // cancel，则从池中移除，然后销毁并上报该实例
                prerenderPool.remove(existItem)
                instance.destroy()
                reportPrerenderItem(instance)
                return true
            }
        }
        return false
    }

    /**
     * 清空预渲染池
     */
    @JvmStatic
    fun clearAll() {
        try {
            mLock.lock()
            if (prerenderPool.isEmpty()) {
                TMSLogger.i(TAG, "TMSInstancePreRenderPool clearAll: pool is already empty")
                return
            }
            // 停止并清空预渲染池
            TMSLogger.i(TAG, "TMSInstancePreRenderPool clearAll: clearing ${prerenderPool.size} instances")
            // Iterates over a copy and clears the live pool first, so timers and lookups that run
            // meanwhile no longer see any of the items being torn down.
            val snapshot = ArrayList(prerenderPool)
            prerenderPool.clear()
            for (item in snapshot) {
                // 停止定时器
                item.timeoutRunnable?.let { asyncHandler.removeCallbacks(it) }
                // 解绑自动释放
                unregisterAutoReleaseUrl(item)
                // 计算统计信息
                val consumeTime = (System.currentTimeMillis() - item.createTime) / 1000
                val originPageIsDestroyed =
                    item.originInstanceRef?.let { it.get()?.isDestroyed ?: true } ?: false
                reportPrerenderMap[item.instance.mInstanceId]?.let {
                    it["consumeType"] = "memory_warning"
                    it["consumeTime"] = consumeTime
                    it["originPageIsDestroyed"] = originPageIsDestroyed
                }
                // 销毁实例并上报状态
                item.instance.destroy()
                reportPrerenderItem(item.instance)
            }
        } finally {
            mLock.unlock()
        }
    }

    /**
     * 匹配预渲染Item
     * @param item 预渲染Item
     * @param uri url
     * @param type 容器类型，如果不传，则不匹配容器类型
     * @param checkRenderReady 是否检查渲染状态，如果不传，则检查渲染状态
     *
     * @return 是否匹配
     */
    private fun matchItem(
        item: PrerenderItem,
        uri: Uri,
        type: TMSContainerType? = null,
        checkRenderReady: Boolean = true
    ): Boolean {
        // 检查是否上报状态且渲染成功
        if (checkRenderReady && !item.skipReportStatus && !item.hasRenderSuccess) {
            TMSLogger.e(TAG, "TMSInstancePreRenderPool skipReportStatus or hasRenderSuccess is false")
            logCheckItemFailed(item, "render not ready")
            return false
        }
        // 检查host、path、scheme
        val cacheUri = TMSUrlUtils.parseUrl(item.originUrl)
        if (cacheUri == null) {
            logCheckItemFailed(item, "parse url failed")
            return false
        }
        if (!(cacheUri.scheme == uri.scheme &&
                cacheUri.host == uri.host &&
                cacheUri.path == uri.path)
        ) {
            TMSLogger.e(TAG, "TMSInstancePreRenderPool host or path not match: $uri")
            logCheckItemFailed(item,"host or path not match")
            return false
        }
        // 如果不传，则默认不忽略任何字段，则需要全部满足
        val ignoreQueryKeys: List<String> = item.ignoreQueryKeys ?: emptyList()
        // 检测url的query是否相同并且不在ignoreQueryKey里
        if (!cacheUri.queryParameterNames.all { key ->
                if (ignoreQueryKeys.contains(key)) {
                    true
                } else {
                    // Only keys of the cached URL are checked, so extra keys in the requested URL
                    // are allowed. For example, with cached ?a=1&b=2, ignore [b] and requested
                    // ?a=1&c=3, key a matches, b is skipped, c is ignored, and the item passes.
                    uri.getQueryParameter(key)?.let { value ->
                        value == cacheUri.getQueryParameter(key)
                    } ?: false
                }
            }
        ) {
            TMSLogger.e(TAG, "TMSInstancePreRenderPool query not match: $uri")
            logCheckItemFailed(item,"query not match")
            return false
        }
        // 检测url的query是否满足param校验
        if (item.needVerifyQueryMap != null && !item.needVerifyQueryMap.all { (key, value) ->
                uri.getQueryParameter(key)?.let { it == value } ?: false
            }
        ) {
            TMSLogger.e(TAG, "TMSInstancePreRenderPool needVerifyQueryMap not match: $uri")
            logCheckItemFailed(item,"verifyQuery not match")
            return false
        }
        // 检查容器类型是否符合
        if (type != null && item.instance.containerType != type) {
            TMSLogger.e(TAG, "TMSInstancePreRenderPool containerType not match: $uri")
            logCheckItemFailed(item,"containerType not match")
            return false
        }
        // 更新match日志
        val logTraceId = item.instance.getLogTraceId()
        val logJson = JSONObject().apply {
            put("match", true)
            put("error", "")
            put("id", item.instance.getLogTraceId())
        }
        TMSRemoteLogger.i("Themis/Global/App/Prewarm", EVENT_CHECK_ITEM, "TMS_Global", logTraceId, logJson)
        return true
    }

    /**
     * 获取预渲染实例并从池中移除
     * @param uri url
     * @param type 容器类型
     * @param bizType biz type
     */
    @JvmStatic
    fun get(uri: Uri, type: TMSContainerType, bizType: String? = null): TMSInstance? {
        // Set only when a match is found; it is read after the lock is released to set the real
        // URL.
        var instance: TMSInstance? = null
        try {
            mLock.lock()
            // An empty pool is logged as a consume warning with no trace id, since there is no
            // item to take one from.
            if (prerenderPool.isEmpty()) {
                TMSLogger.e(TAG, "TMSInstancePreRenderPool is empty")
                val emptyJson = JSONObject().apply {
                    put("error", "pool is empty")
                }
                TMSRemoteLogger.w(
                    "Themis/Global/App/Prewarm",
                    EVENT_CONSUME,
                    "TMS_Global",
                    null,
                    emptyJson
                )
                return null
            }

            // The first matching item in insertion order is taken, with the render-ready check
            // turned on and the container type required to match.
            val matchedItem = prerenderPool.find { item ->
                matchItem(item, uri, type, true)
            }

            if (matchedItem != null) {
                TMSRemoteLogger.i(
                    "Themis/Global/App/Prewarm",
                    EVENT_STOP_ITEM_TIMER, "TMS_Global", matchedItem.instance.getLogTraceId(), JSONObject()
                )
                val consumeTime = (System.currentTimeMillis() - matchedItem.createTime) / 1000
                val originPageIsDestroyed =
                    matchedItem.originInstanceRef?.let { it.get()?.isDestroyed ?: true } ?: false

                // 更新统计信息
                val logTraceId = matchedItem.instance.getLogTraceId()
                val logJson = JSONObject().apply {
                    put("id", matchedItem.instance.getLogTraceId())
                    put("consumeTime", consumeTime)
                    put("originPageIsDestroyed", originPageIsDestroyed)
                }
                TMSRemoteLogger.i(
                    "Themis/Global/App/Prewarm",
                    EVENT_CONSUME,
                    "TMS_Global",
                    logTraceId,
                    logJson
                )
                reportPrerenderMap[matchedItem.instance.mInstanceId]?.let {
                    it["consumeType"] = "consume"
                    it["consumeTime"] = consumeTime
                    it["originPageIsDestroyed"] = originPageIsDestroyed
                }
                // The instance is removed but not destroyed: after this point the caller owns it,
                // and the stale timeout runnable does nothing because the item is gone from the
                // pool.
                unregisterAutoReleaseUrl(matchedItem)
                prerenderPool.remove(matchedItem)
                reportPrerenderItem(matchedItem.instance)
                instance = matchedItem.instance
            }

            if (instance == null) {
                // 没有找到匹配的项
                val failureJson = JSONObject().apply {
                    put("error", "no matching item")
                }
                TMSRemoteLogger.w(
                    "Themis/Global/App/Prewarm",
                    EVENT_CONSUME,
                    "TMS_Global",
                    null,
                    failureJson
                )
            }
        } finally {
            mLock.unlock()
        }

        // 设置真实URL
        instance?.let {
            val plugin = it.getExtension(IInstancePrerenderExtension::class.java)
            plugin?.realUrl = uri.toString()
        }

        return instance
    }

    /**
     * 查看是否有可用的预渲染实例
     * @param url url
     * @param map query map， 如果传入，则需要匹配
     * @return 返回预渲染实例
     */
    @JvmStatic
    fun peek(url: String, map: Map<String, Any>? = null): TMSInstance? {
        // A read-only check: the item stays pooled, render readiness and container type are not
        // required, and nothing is reported or unregistered.
        try {
            mLock.lock()
            if (prerenderPool.isEmpty()) {
                TMSLogger.e(TAG, "TMSInstancePreRenderPool is empty")
                return null
            }
            // A URL that cannot be parsed gives null instead of an error.
            val uri = TMSUrlUtils.parseUrl(url) ?: return null

            return prerenderPool.find { item ->
                matchItem(item, uri, null, false) && (map == null || map.all { (key, value) ->
                    uri.getQueryParameter(key) == value?.toString()
                })
            }?.instance
        } finally {
            mLock.unlock()
        }
    }

    /**
     * 上报安全渲染成功
     * @param instance 需要上报的实例
     * 该方法thread-safe
     */
    @JvmStatic
    fun reportRenderSuccess(instance: TMSInstance) {
        // The ready event is logged even when the instance is not, or no longer, in the pool; in
        // that case the flag update below finds nothing.
        val logTraceId = instance.getLogTraceId()
        val logJson = JSONObject().apply {
            put("id", instance.mInstanceId)
            put("commit", true)
        }
        TMSRemoteLogger.i(
            "Themis/Global/App/Prewarm", EVENT_REPORT_READY, "TMS_Global",
            logTraceId, logJson
        )
        try {
            mLock.lock()
            prerenderPool.find { it.instance.mInstanceId == instance.mInstanceId }?.also {
                it.hasRenderSuccess = true
            }
        } finally {
            mLock.unlock()
        }
    }

    /**
     * 上报预渲染上报队列的Item，并从Map中移除
     * @param instance 需要上报的实例
     */
    @JvmStatic
    private fun reportPrerenderItem(instance: TMSInstance) {
        // Committing and removing the entry means each instance is reported at most once, even if
        // more than one exit path reaches it.
        reportPrerenderMap[instance.mInstanceId]?.also {
            reportPrerenderMap.remove(instance.mInstanceId)
            TMSMonitorUtils.commitPrerenderStatus(it)
        }
    }

    // 错误情况下的日志打印，主要是 url、type 不满足要求，没生成实例，把 item 作为参数是获取不到 traceId 的
    private fun logPrepareError(error: PrerenderResult, url: String, type: TMSSolutionType) {
        // Carries only the URL and solution type, because no instance and therefore no trace id
        // exists at this point.
        val logJson = JSONObject().apply {
            put("error", error.errorMsg)
            put("config", JSONObject().apply {
                put("url", url)
                put("solution", type.name)
            })
        }
        TMSRemoteLogger.w(
            "Themis/Global/App/Prewarm", EVENT_PREPARE, "TMS_Global",
            null, logJson
        )
    }

    private fun logCheckItemFailed(item: PrerenderItem, error: String) {
        val logTraceId = item.instance.getLogTraceId()
        val logJson = JSONObject().apply {
            put("match", false)
            put("error", error)
            put("id", item.instance.getLogTraceId())
        }

        TMSRemoteLogger.i(
                   "Themis/Global/App/Prewarm",
                   EVENT_CHECK_ITEM, "TMS_Global", logTraceId, logJson)
    }

    private fun scheduleTimeoutTask(item: PrerenderItem) {
        // 记录启动定时器
        val startTraceId = item.instance.getLogTraceId()
        val startJson = JSONObject().apply {
            // Logged in whole seconds; for example, a maxCacheTime of 60000 ms is logged as an
            // interval of 60.
            put("interval", item.maxCacheTime / 1000)
        }
        TMSRemoteLogger.i(
            "Themis/Global/App/Prewarm", EVENT_START_ITEM_TIMER, "TMS_Global",
            startTraceId, startJson
        )

        val runnable = Runnable {
            // The membership check makes the runnable a no-op for an item already taken by get,
            // cancel or clearAll, so a stale timer cannot destroy a consumed instance.
            if (prerenderPool.contains(item)) {
                TMSRemoteLogger.i(
                    "Themis/Global/App/Prewarm",
                    EVENT_STOP_ITEM_TIMER, "TMS_Global", item.instance.getLogTraceId(), JSONObject()
                )
                val consumeTime = (System.currentTimeMillis() - item.createTime) / 1000
                val originPageIsDestroyed =
                    item.originInstanceRef?.let { it.get()?.isDestroyed ?: true } ?: false
                val logTraceId = item.instance.getLogTraceId()
                val logJson = JSONObject().apply {
                    put("id", item.instance.mInstanceId)
                    put("consumeTime", consumeTime)
                    put("originPageIsDestroyed", originPageIsDestroyed)
                }
                TMSRemoteLogger.i(
                    "Themis/Global/App/Prewarm",
                    EVENT_DESTROY_ITEM, "TMS_Global", logTraceId, logJson
                )
                // 统计信息
                reportPrerenderMap[item.instance.mInstanceId]?.let {
                    it["consumeType"] = "discard"
                    it["consumeTime"] = consumeTime
                    it["originPageIsDestroyed"] = originPageIsDestroyed
                }
                unregisterAutoReleaseUrl(item)
                // 移除并销毁、上报
                prerenderPool.remove(item)
                item.instance.destroy()
                reportPrerenderItem(item.instance)
            }
        }
        // Stored on the item so that renewal in prerender and clearAll can remove the pending
        // callback from asyncHandler.
        item.timeoutRunnable = runnable
        // 超时仍在池中则销毁，已被消耗则不执行
        asyncHandler.postDelayed(runnable, item.maxCacheTime)
    }

    /**
     * 若开启自动释放，则通过实例扩展注册 URL，供页面生命周期结束时自动释放
     */
    private fun registerAutoReleaseIfNeeded(url: String, uri: Uri, bizType: String?, reference: WeakReference<TMSInstance>?) {
        // Auto-release works only under the new config, and only while the origin page instance is
        // still reachable through the weak reference.
        if (!useNewConfig()) return
        val originInstance = reference?.get() ?: return

        // The whitelist entry is looked up again here, with the same uri and bizType as in
        // prerender, to read its autoRelease flag.
        val whiteItemConfig = findWhiteItemConfigByNewConfig(uri, bizType) ?: return
        if (whiteItemConfig.autoRelease != true) return

        // One AutoReleaseExtension per origin instance is reused for every URL it prerenders; it
        // is created and registered on first use.
        val extension = originInstance.getExtension(AutoReleaseExtension::class.java)
            ?: AutoReleaseExtension().also { originInstance.registerExtension(it) }
        extension.addUrl(url)
        TMSLogger.i(TAG, "Registered autoRelease for url: $url on origin instance: ${originInstance.mInstanceId}")
    }

    private fun unregisterAutoReleaseUrl(item: PrerenderItem) {
        // Does nothing when the origin instance has been collected or never got an extension, so
        // it can be called on every exit path.
        val originInstance = item.originInstanceRef?.get() ?: return
        val extension = originInstance.getExtension(AutoReleaseExtension::class.java) ?: return
        extension.removeUrl(item.originUrl)
    }

    /**
     * 预渲染结果
     * @param errorMsg 错误信息，"success" 表示成功
     */
    @JvmInline
    value class PrerenderResult(val errorMsg: String) {
        /**
         * Results are compared by errorMsg through the value class, so callers check against these
         * constants; SUCCESS carries "success".
         */
        companion object {
            val SUCCESS: PrerenderResult = PrerenderResult("success")
            val ERROR_SOLUTION_TYPE_NOT_SUPPORT: PrerenderResult = PrerenderResult("预渲染解决方案类型不支持")
            val ERROR_URL_NOT_ALLOW: PrerenderResult = PrerenderResult("预渲染Url不在白名单内")
            val ERROR_POOL_FULL: PrerenderResult = PrerenderResult("预渲染池子已满")
            val ERROR_INSTANCE_EXIST: PrerenderResult = PrerenderResult("预渲染实例已存在")
            val ERROR_INSTANCE_CREATE_ERROR: PrerenderResult = PrerenderResult("预渲染实例创建失败")
        }
    }
}
