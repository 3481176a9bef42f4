/*
 * Reads the stored float device score from APM preferences, truncated to Int, and a missing value
 * gives 0.
 */
package com.taobao.themis.inside.adapter

import com.taobao.application.common.ApmManager
import com.taobao.themis.kernel.adapter.IDeviceInfoAdapter

class DeviceInfoAdapter : IDeviceInfoAdapter {
    override fun getDeviceScore(): Int {
        return ApmManager.getAppPreferences().getFloat("newDeviceScore", 0f).toInt()
    }
}
