/*
 * Tracks live container instances in creation order and, each time one is created, picks older
 * instances to recycle and hands them to the recycler. onInstanceCreated appends a weak reference
 * and then calls doRecycle, which runs two passes: a group pass over instances sharing a uniAppId,
 * appId or URL host and path, then a pass over all instances of the same solution type. Each pass
 * drops instances covered by a protected pop-up, asks a strategy for victims, and
 * recycleAndMonitor recycles them, removes them and reports them. Strategies for app ids and
 * solution types are cached in concurrent maps until destroy clears them.
 */
package com.taobao.themis.kernel.recycle

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.ActivityStackTracker
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.ability.TMSAbilityManager
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.executor.ExecutorType
import com.taobao.themis.kernel.executor.IExecutorService
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import com.taobao.themis.kernel.logger.genSubLogTraceId
import com.taobao.themis.kernel.logger.getLogTraceId
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.monitor.TMSMonitorUtils
import com.taobao.themis.kernel.recycle.strategy.IInstanceRecycleStrategy
import com.taobao.themis.kernel.recycle.strategy.KeepAllInstanceStrategy
import com.taobao.themis.kernel.recycle.strategy.LRUInstanceRecycleStrategy
import com.taobao.themis.kernel.recycle.strategy.SingletonInstanceStrategy
import com.taobao.themis.kernel.solution.TMSSolutionType
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.utils.TMSUrlUtils
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.JvmStatic

/**
 * @description: 实例回收控制器
 */
class TMSInstanceRecycleController {

    /**
     * Holds the process-wide singleton and the time of the last recycle, which survives destroy
     * because it lives here rather than on the instance.
     */
    companion object {

        private const val TAG = "InstanceRecycleController"

        /**
         * Volatile so the double-checked locking in getInstance publishes a fully built controller
         * to other threads.
         */
        @Volatile
        private var instance: TMSInstanceRecycleController? = null

        /**
         * Wall-clock millis of the last pass that actually recycled something; stays 0 until the
         * first recycle.
         */
        private val lastRecycleTime = AtomicLong(0)

        @JvmStatic
        fun getInstance(): TMSInstanceRecycleController {
            // The fast path skips the lock once the singleton exists; the second null check inside
            // the lock stops two racing callers from each building one.
            return instance ?: synchronized(this) {
                instance
                    ?: TMSInstanceRecycleController().also { instance = it }
            }
        }

        @JvmStatic
        fun getLastRecycleTime(): Long {
            return lastRecycleTime.get()
        }

    }


    // 回收器，负责真正的对实例回收
    private val mRecycler = InstanceRecycler()

    // solutionType -> strategy
    private val mRecycleStrategies =
        ConcurrentHashMap<TMSSolutionType, IInstanceRecycleStrategy>()

    // 按时间顺序收集小程序、Web等实例
    private val mRecentlyUsed: CopyOnWriteArrayList<WeakReference<TMSInstance>> = CopyOnWriteArrayList()

    // appId/uniAppId -> strategy
    private val mCoexistStrategies: ConcurrentHashMap<String, IInstanceRecycleStrategy> = ConcurrentHashMap()

    /**
     * When the switch for this solution type is off, the instance is not even added to the
     * tracking list, so it can never become a recycle candidate later.
     */
    fun onInstanceCreated(instance: TMSInstance) {
        val enableRecycle = if (instance.solutionType == TMSSolutionType.MINIGAME) {
            TMSConfigUtils.enableGameInstanceRecycle()
        } else {
            TMSConfigUtils.enableRecycle()
        }
        if (!enableRecycle) {
            return
        }
        val executor =
            TMSAdapterManager.get(IExecutorService::class.java)?.getExecutor(ExecutorType.IDLE)
        // Sends a memory report from the idle executor when one is available; its result never
        // affects recycling, and the enableRecycle value it sends is always true because a false
        // value returned above.
        executor?.execute {
            TMSAbilityManager.getInstance().callMegaAsyncV2(null, "themis", "performance",
                "getMemoryInfo", JSONObject()) { apiResponse, _ ->
                if (apiResponse.isSuccess && apiResponse.data != null) {
                    // The memory figures sit in a nested "data" object and are read as strings, so
                    // missing keys reach the monitor as null.
                    val jsonObject = apiResponse.data.getJSONObject("data")
                    val solutionType = instance.solutionType
                    val level = jsonObject.getString("level")
                    val value = jsonObject.getString("value")
                    val nativeMemoryLevel = jsonObject.getString("nativeMemoryLevel")
                    val nativeMemorySize = jsonObject.getString("nativeMemorySize")
                    val totalPSSMemory = jsonObject.getString("totalPSSMemory")
                    TMSMonitorUtils.commitMemoryResourceMonitor(instance,
                        enableRecycle,
                        level,
                        value,
                        nativeMemoryLevel,
                        nativeMemorySize,
                        totalPSSMemory,
                        TMSInstanceRecycleController.getLastRecycleTime(),
                        System.currentTimeMillis(),
                        TMSConfigUtils.getSolutionInstanceLimit(solutionType.name))
                } else {
                    TMSLogger.e(TAG, "call mega error: ${apiResponse.errorCode} ${apiResponse.errorMsg}")
                }
            }
        }
        // Must come before doRecycle so the new instance counts in its own group; otherwise a
        // second instance of an app would see a group of one and trigger nothing.
        mRecentlyUsed += WeakReference(instance)
        doRecycle(instance)
        log("INSTANCE_CREATED", instance)
    }

    /**
     * Only stops tracking; recycling a destroyed instance is left to whoever destroyed it.
     */
    fun onInstanceDestroyed(instance: TMSInstance) {
        removeInstance(instance)
        log("INSTANCE_DESTROYED", instance)
    }

    /**
     * Checks the switch again because it is read from config rather than passed in.
     */
    private fun doRecycle(instance: TMSInstance) {
        val enableRecycle = if (instance.solutionType == TMSSolutionType.MINIGAME) {
            TMSConfigUtils.enableGameInstanceRecycle()
        } else {
            TMSConfigUtils.enableRecycle()
        }
        if (!enableRecycle) {
            return
        }
        val start = System.currentTimeMillis()

        // UNIAPP、MINIGAME 实例回收根据合池策略来处理
        // WEEX WEB 根据相同 URL 的实例来处理
        val solutionType = instance.solution.solutionType
        when (solutionType) {
            TMSSolutionType.UNIAPP -> {
                // The list includes the new instance, so a size above 1 means at least one older
                // instance with the same uniAppId exists.
                val allList = unpackAllInstances().filter {
                    it.uniAppId == instance.uniAppId
                }
                if (allList.size > 1) {
                    val coexistStrategy = getCoexistStrategy(instance)
                    // Protected instances are filtered out before the strategy chooses, but the
                    // unfiltered list is still what the monitor receives and counts.
                    recycleAndMonitor(coexistStrategy.selectToBeRecycled(filterFloatActivityEffected(allList)),
                        instance,
                        allList,
                        "coexist",
                        coexistStrategy,
                        start)
                }
            }
            TMSSolutionType.MINIGAME -> {
                val allList = unpackAllInstances().filter {
                    it.appId == instance.appId
                }
                if (allList.size > 1) {
                    val coexistStrategy = getCoexistStrategy(instance)
                    recycleAndMonitor(coexistStrategy.selectToBeRecycled(filterFloatActivityEffected(allList)),
                        instance,
                        allList,
                        "coexist",
                        coexistStrategy,
                        start)
                }
            }
            TMSSolutionType.WEEX,
            TMSSolutionType.WEB_SINGLE_PAGE -> {
                // Only host and path are compared, so a.com/p?x=1 and a.com/p?x=2 fall into the
                // same group.
                val uri = TMSUrlUtils.parseUrl(instance.url)
                val allList = unpackAllInstances().filter {
                    val itUri = TMSUrlUtils.parseUrl(it.url)
                    itUri.host == uri.host && itUri.path == uri.path
                }
                if (allList.size > 1) {
                    val urlStrategy = getCoexistStrategy(instance)
                    recycleAndMonitor(urlStrategy.selectToBeRecycled(filterFloatActivityEffected(allList)),
                        instance,
                        allList,
                        "url",
                        urlStrategy,
                        start)
                }
            }
            else -> {
                // ignore
            }
        }

        // 按 solution 对实例回收
        val allList = unpackAllInstances().filter {
            it.solutionType == solutionType
        }
        // The list is read again here, so instances the group pass already recycled are no longer
        // candidates for this pass.
        val solutionStrategy = getSolutionStrategy(solutionType)
        val recycleList = solutionStrategy.selectToBeRecycled(filterFloatActivityEffected(allList))
        if (recycleList.isNotEmpty()) {
            recycleAndMonitor(recycleList, instance, allList, solutionType.name, solutionStrategy, start)
        }
        // Prunes references whose instances were garbage collected without onInstanceDestroyed
        // being called.
        cleanRecentlyUsed()
    }

    /**
     * Clears tracking and the cached strategies, so the next lookups read config again; the
     * singleton and lastRecycleTime are left as they are.
     */
    fun destroy() {
        mRecentlyUsed.clear()
        mRecycleStrategies.clear()
        mCoexistStrategies.clear()
    }

    // solution type 是 UniApp 代表用的是 uniAppId 去区分是否合池
    private fun getCoexistStrategy(instance: TMSInstance): IInstanceRecycleStrategy {
        // UNIAPP is keyed by uniAppId and MINIGAME by appId; the URL types return a fresh,
        // uncached strategy built from the per-URL limit.
        val appId = when (instance.solutionType) {
            TMSSolutionType.UNIAPP -> instance.uniAppId
            TMSSolutionType.MINIGAME -> instance.appId
            TMSSolutionType.WEEX,
            TMSSolutionType.WEB_SINGLE_PAGE -> {
                val uri = TMSUrlUtils.parseUrl(instance.url)
                // A limit of -1 means no cap for this host and path, so every instance is kept.
                val urlLimit = TMSConfigUtils.getSameUrlLimit(uri.host + uri.path)
                if (urlLimit == -1) {
                    return KeepAllInstanceStrategy()
                } else {
                    return LRUInstanceRecycleStrategy(urlLimit)
                }
            }
            else -> {
                return KeepAllInstanceStrategy()
            }
        }
        // Without a key there is no group to cap, so all instances are kept.
        if (appId.isNullOrEmpty()) {
            return KeepAllInstanceStrategy()
        }
        // The first instance of an app fixes its strategy; later instances with a different
        // container model reuse the cached one.
        if (!mCoexistStrategies.containsKey(appId)) {
            val coexistLimit =
                TMSConfigUtils.getDefaultInstanceCoexistLimit(instance.solutionType.name)
            val appLimit = instance.containerModel?.instanceControl?.coexistLimit
            // For example: config 5 and app 3 give 3; config 5 with no app value gives 5; config 5
            // and app 8 give 5; config -1 and app 0 give 1; config 0 with no app value gives 1;
            // config -1 with no app value stays -1.
            val limit = if (coexistLimit == -1) {
                appLimit?.coerceAtLeast(1) ?: -1
            } else {
                if (appLimit == null) {
                    coexistLimit.coerceAtLeast(1)
                } else {
                    coexistLimit.coerceAtMost(appLimit)
                        .coerceAtLeast(1)
                }
            }
            val defaultStrategy = LRUInstanceRecycleStrategy(limit)
            val containerModel = instance.containerModel
            val strategy = when {
                containerModel != null -> {
                    // keepAlive takes priority over singletonApp, and both take priority over the
                    // LRU limit.
                    if (containerModel.keepAlive) {
                        KeepAllInstanceStrategy()
                    } else if (containerModel.instanceControl?.singletonApp == true) {
                        SingletonInstanceStrategy()
                    } else {
                        defaultStrategy
                    }
                }
                else -> {
                    defaultStrategy
                }
            }
            mCoexistStrategies[appId] = strategy
        }
        // The entry is either already present or was just stored above, which is why the non-null
        // assertion is used.
        return mCoexistStrategies[appId]!!
    }

    /**
     * Cached per solution type; a config of -1 keeps everything, and anything else is raised to at
     * least 1, so 0 becomes LRU(1).
     */
    private fun getSolutionStrategy(solutionType: TMSSolutionType): IInstanceRecycleStrategy {
        if (!mRecycleStrategies.containsKey(solutionType)) {
            val limit = TMSConfigUtils.getSolutionInstanceLimit(solutionType.name)
            val strategy = if (limit == -1) {
                KeepAllInstanceStrategy()
            } else {
                LRUInstanceRecycleStrategy(limit.coerceAtLeast(1))
            }
            mRecycleStrategies[solutionType] = strategy
        }
        return mRecycleStrategies[solutionType]!!
    }

    private fun removeInstance(instance: TMSInstance) {
        // Matches on the referenced instance, so every reference to it is removed, including
        // duplicates.
        val list = mRecentlyUsed.filter {
            it.get() == instance
        }
        if (list.isEmpty()) {
            return
        }
        mRecentlyUsed -= list.toSet()
    }

    private fun cleanRecentlyUsed() {
        // A cleared reference means its instance was collected, so it can no longer be recycled or
        // logged usefully.
        val toRemove = mRecentlyUsed.filter {
            it.get() == null
        }
        if (toRemove.isEmpty()) {
            return
        }
        mRecentlyUsed -= toRemove.toSet()
    }

    /**
     * Each log entry carries a snapshot of the whole tracking list; cleared references show up
     * with null fields.
     */
    private fun log(action: String, instance: TMSInstance) {
        val logTraceId: String = instance.getLogTraceId()
        val subLogTraceId: String = instance.genSubLogTraceId()
        val message = JSONObject().apply {
            put("instance", instance.mInstanceId)
            instance.uniAppId?.let { put("uniAppId", it) }
            put("solutionType", instance.solutionType.name)
            put("recentlyUsed",
                mRecentlyUsed.map {
                    mapOf("instance" to it.get()?.mInstanceId, "uniAppId" to it.get()?.uniAppId, "keepAlive" to it.get()?.containerModel?.keepAlive)
                })
        }
        TMSRemoteLogger.i("Themis/Recycle", action, logTraceId, subLogTraceId, message)
    }

    /**
     * Keeps the oldest-first order that the LRU strategies depend on and skips collected
     * instances.
     */
    private fun unpackAllInstances(): List<TMSInstance> {
        return mRecentlyUsed.mapNotNull {
            it.get()
        }
    }

    private fun recycleAndMonitor(recycleList: List<TMSInstance>,
                                  instance: TMSInstance,
                                  allList: List<TMSInstance>,
                                  label: String,
                                  strategy: IInstanceRecycleStrategy,
                                  start: Long) {
        // Each victim is logged before it is recycled and untracked after it, so the log still
        // shows it in the list. The duration counts from the start of doRecycle, so a solution
        // pass also includes the time spent in the group pass.
        if (recycleList.isNotEmpty()) {
            recycleList.forEach {
                log("INSTANCE_RECYCLE", it)
                mRecycler.recycle(it)
                removeInstance(it)
            }
            val end = System.currentTimeMillis()
            TMSMonitorUtils.commitInstanceRecycleMonitor(recycleList, instance, allList.size, end - start
                , label, strategy.toString(), allList);
            // Updated only when something was recycled; empty passes leave the previous time in
            // place.
            lastRecycleTime.set(end)
        }
    }

    private fun filterFloatActivityEffected(list: List<TMSInstance>): List<TMSInstance> {
        if (list.isEmpty()) {
            return list
        } else {
            val result = mutableListOf<TMSInstance>()
            list.forEach {
                // An instance is protected when the activity directly above its own is in the
                // configured pop-up list; the result keeps the input order.
                val curActivityName = ActivityStackTracker.getActivityNameAbove(it.activity)
                if (TMSConfigUtils.getProtectedPopList().contains(curActivityName)) {
                    // 被保护的浮层之下的实例不参与回收
                } else {
                    result.add(it)
                }
            }
            return result
        }
    }

}
