package com.taobao.themis.inside.adapter

import com.alibaba.fastjson.JSONObject
import com.alibaba.mtl.appmonitor.AppMonitor
import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet
import com.taobao.themis.kernel.adapter.IMonitorAdapter

/**
 * Reports the kernel's monitor points to AppMonitor: dimensions as strings, measures as numbers
 * (values that are not numbers are left out of the measures).
 */
class TMSMonitorImpl : IMonitorAdapter {

    override fun trackStat(module: String, monitorPoint: String, dimensions: JSONObject?, measures: JSONObject?) {
        val dimensionValues = DimensionValueSet.create()
        dimensions?.forEach { (key, value) ->
            dimensionValues.setValue(key, value?.toString())
        }
        val measureValues = MeasureValueSet.create()
        measures?.forEach { (key, value) ->
            (value as? Number)?.let { measureValues.setValue(key, it.toDouble()) }
        }
        AppMonitor.Stat.commit(module, monitorPoint, dimensionValues, measureValues)
    }
}
