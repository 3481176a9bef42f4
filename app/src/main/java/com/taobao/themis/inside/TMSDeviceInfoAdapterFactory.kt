/*
 * Supplies the kernel's IDeviceInfoAdapter by building a DeviceInfoAdapter on request.
 */
package com.taobao.themis.inside

import com.taobao.themis.inside.adapter.DeviceInfoAdapter
import com.taobao.themis.kernel.adapter.IDeviceInfoAdapter
import com.taobao.themis.kernel.basic.TMSAdapterFactory

class TMSDeviceInfoAdapterFactory : TMSAdapterFactory<IDeviceInfoAdapter> {

    override fun get(): IDeviceInfoAdapter {
        // Every call returns a newly constructed adapter, so callers never share one instance.
        return DeviceInfoAdapter()
    }
}
