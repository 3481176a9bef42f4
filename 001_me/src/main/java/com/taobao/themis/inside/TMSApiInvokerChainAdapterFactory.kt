/*
 * Provides the kernel's IApiInvokerChainFactory adapter. Each get() call builds a new
 * DefaultApiInvokerChainFactory, and this factory keeps no instance of its own.
 */
package com.taobao.themis.inside

import com.taobao.themis.inside.adapter.DefaultApiInvokerChainFactory
import com.taobao.themis.kernel.adapter.IApiInvokerChainFactory
import com.taobao.themis.kernel.basic.TMSAdapterFactory

class TMSApiInvokerChainAdapterFactory : TMSAdapterFactory<IApiInvokerChainFactory> {

    override fun get(): IApiInvokerChainFactory {
        return DefaultApiInvokerChainFactory()
    }
}
