/*
 * Provides the kernel's ITransportAdapter. Each get() call constructs a new TMSTransportAdapter,
 * and this factory keeps no shared instance.
 */
package com.taobao.themis.inside

import com.taobao.themis.inside.adapter.TMSTransportAdapter
import com.taobao.themis.kernel.adapter.ITransportAdapter
import com.taobao.themis.kernel.basic.TMSAdapterFactory

class TMSTransportAdapterFactory : TMSAdapterFactory<ITransportAdapter> {

    override fun get(): ITransportAdapter {
        return TMSTransportAdapter()
    }
}
