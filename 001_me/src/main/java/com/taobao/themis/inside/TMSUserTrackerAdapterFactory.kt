/*
 * Provides the kernel's IUserTrackerAdapter. Each get() call constructs a new TMSUserTrackerImpl,
 * and this factory holds no instance between calls.
 */
package com.taobao.themis.inside

import com.taobao.themis.inside.adapter.TMSUserTrackerImpl
import com.taobao.themis.kernel.adapter.IUserTrackerAdapter
import com.taobao.themis.kernel.basic.TMSAdapterFactory

class TMSUserTrackerAdapterFactory : TMSAdapterFactory<IUserTrackerAdapter> {

    override fun get(): IUserTrackerAdapter {
        return TMSUserTrackerImpl()
    }
}
