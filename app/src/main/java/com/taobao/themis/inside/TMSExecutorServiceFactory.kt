/*
 * Supplies the kernel's IExecutorService by building a TMSExecutorImpl on request.
 */
package com.taobao.themis.inside

import com.taobao.themis.inside.adapter.TMSExecutorImpl
import com.taobao.themis.kernel.basic.TMSAdapterFactory
import com.taobao.themis.kernel.executor.IExecutorService

class TMSExecutorServiceFactory : TMSAdapterFactory<IExecutorService> {

    override fun get(): IExecutorService {
        // Each call constructs a new executor instance; no instance is kept here.
        return TMSExecutorImpl()
    }
}
