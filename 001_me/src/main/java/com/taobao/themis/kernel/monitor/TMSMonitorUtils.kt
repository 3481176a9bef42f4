package com.taobao.themis.kernel.monitor

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.TMSInstance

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
}
