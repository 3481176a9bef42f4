/*
 * Supplies the kernel's IMonitorAdapter by building a TMSMonitorImpl on request.
 */
package com.taobao.themis.inside

import com.taobao.themis.inside.adapter.TMSMonitorImpl
import com.taobao.themis.kernel.adapter.IMonitorAdapter
import com.taobao.themis.kernel.basic.TMSAdapterFactory

class TMSMonitorAdapterFactory : TMSAdapterFactory<IMonitorAdapter> {

    override fun get(): IMonitorAdapter {
        // Each call constructs a new monitor instance; none is stored between calls.
        return TMSMonitorImpl()
    }
}
