/*
 * Provides the kernel's IMtopInnerAdapter for network calls. Each get() call constructs a new
 * MtopAdapterImpl with no caching.
 */
package com.taobao.themis.inside

import com.taobao.themis.inside.adapter.MtopAdapterImpl
import com.taobao.themis.kernel.basic.TMSAdapterFactory
import com.taobao.themis.kernel.network.IMtopInnerAdapter

class TMSMtopInnerAdapterFactory : TMSAdapterFactory<IMtopInnerAdapter> {

    override fun get(): IMtopInnerAdapter {
        return MtopAdapterImpl()
    }
}
