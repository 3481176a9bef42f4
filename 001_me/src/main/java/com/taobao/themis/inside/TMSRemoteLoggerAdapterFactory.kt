/*
 * Provides the kernel's IRemoteLoggerAdapter. Each get() call constructs a new
 * TMSRemoteLoggerImpl, and this factory keeps no state between calls.
 */
package com.taobao.themis.inside

import com.taobao.themis.inside.adapter.TMSRemoteLoggerImpl
import com.taobao.themis.kernel.basic.TMSAdapterFactory
import com.taobao.themis.kernel.logger.IRemoteLoggerAdapter

class TMSRemoteLoggerAdapterFactory : TMSAdapterFactory<IRemoteLoggerAdapter> {

    override fun get(): IRemoteLoggerAdapter {
        return TMSRemoteLoggerImpl()
    }
}
