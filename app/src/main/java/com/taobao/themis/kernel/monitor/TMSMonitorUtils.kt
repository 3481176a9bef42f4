package com.taobao.themis.kernel.monitor

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.adapter.IMonitorAdapter
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.page.ITMSPage

object TMSMonitorUtils {

    /**
     * The dimensions every record of an instance carries: its url, container and solution type,
     * and the ids of its app.
     */
    @JvmStatic
    fun getCommonDimensions(instance: TMSInstance): JSONObject {
        return JSONObject().apply {
            put(TMSMonitorConstants.URL, instance.getUrl())
            put(TMSMonitorConstants.CONTAINER_TYPE, instance.getContainerType()?.name)
            put("solutionType", instance.getSolutionType()?.name)
            put(TMSMonitorConstants.TMS_APP_ID, instance.getAppId() ?: instance.getUniAppId())
        }
    }

    /** Reports the pages one recycle pass closed, with the page that was in use and the pool size. */
    @JvmStatic
    fun commitPageRecycleMonitor(
        recycled: List<ITMSPage>,
        instance: TMSInstance,
        usedPage: ITMSPage?,
        recentlyUsedCount: Int,
        duration: Long,
        recycleType: String,
        strategy: String,
        allPages: List<ITMSPage>
    ) {
        val dimensions = getCommonDimensions(instance).apply {
            put("recycledPages", JSONArray(recycled.map { it.getPageUrl() }))
            put("usedPage", usedPage?.getPageUrl())
            put("allPages", JSONArray(allPages.map { it.getPageUrl() }))
            put("recycleType", recycleType)
            put("strategy", strategy)
        }
        val measures = JSONObject().apply {
            put("recycledCount", recycled.size)
            put("recentlyUsedCount", recentlyUsedCount)
            put("duration", duration)
        }
        trackStat("PageRecycle", dimensions, measures)
    }

    /** Reports the instances one recycle pass closed, with the instance that caused it. */
    @JvmStatic
    fun commitInstanceRecycleMonitor(
        recycled: List<TMSInstance>,
        instance: TMSInstance,
        allCount: Int,
        duration: Long,
        label: String,
        strategy: String,
        allInstances: List<TMSInstance>
    ) {
        val dimensions = getCommonDimensions(instance).apply {
            put("recycledInstances", JSONArray(recycled.map { it.getUrl() }))
            put("allInstances", JSONArray(allInstances.map { it.getUrl() }))
            put("label", label)
            put("strategy", strategy)
        }
        val measures = JSONObject().apply {
            put("recycledCount", recycled.size)
            put("allCount", allCount)
            put("duration", duration)
        }
        trackStat("InstanceRecycle", dimensions, measures)
    }

    /** Reports the memory state of the device when an instance starts, with the recycle settings. */
    @JvmStatic
    fun commitMemoryResourceMonitor(
        instance: TMSInstance,
        enableRecycle: Boolean,
        level: String?,
        value: String?,
        nativeMemoryLevel: String?,
        nativeMemorySize: String?,
        totalPSSMemory: String?,
        lastRecycleTime: Long,
        currentTime: Long,
        instanceLimit: Int
    ) {
        val dimensions = getCommonDimensions(instance).apply {
            put("enableRecycle", enableRecycle)
            put("level", level)
            put("value", value)
            put("nativeMemoryLevel", nativeMemoryLevel)
            put("nativeMemorySize", nativeMemorySize)
            put("totalPSSMemory", totalPSSMemory)
            put("instanceLimit", instanceLimit)
        }
        val measures = JSONObject().apply {
            put("lastRecycleTime", lastRecycleTime)
            put("currentTime", currentTime)
        }
        trackStat("MemoryResource", dimensions, measures)
    }

    /** Reports a standard pop-layer url that could not be read. */
    @JvmStatic
    fun commitStdPopErrorUrl(url: String) {
        trackStat("StdPopErrorUrl", JSONObject().apply { put(TMSMonitorConstants.URL, url) }, JSONObject())
    }

    /** Reports a url opened as a standard pop layer. */
    @JvmStatic
    fun commitStdPopUrl(url: String) {
        trackStat("StdPopUrl", JSONObject().apply { put(TMSMonitorConstants.URL, url) }, JSONObject())
    }

    /** Reports how one pre-rendered instance ended, with the record the pool kept of it. */
    @JvmStatic
    fun commitPrerenderStatus(status: JSONObject) {
        trackStat("PrerenderStatus", status, JSONObject())
    }

    private fun trackStat(monitorPoint: String, dimensions: JSONObject, measures: JSONObject) {
        TMSAdapterManager.get(IMonitorAdapter::class.java)?.trackStat("Themis", monitorPoint, dimensions, measures)
    }
}
