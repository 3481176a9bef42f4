/*
 * Provides the kernel's IMegaAdapter. Each get() call constructs a new TMSMegaAdapter, and nothing
 * is cached.
 */
package com.taobao.themis.inside

import com.taobao.themis.inside.adapter.TMSMegaAdapter
import com.taobao.themis.kernel.adapter.IMegaAdapter
import com.taobao.themis.kernel.basic.TMSAdapterFactory

class TMSMegaAdapterFactory : TMSAdapterFactory<IMegaAdapter> {

    override fun get(): IMegaAdapter {
        return TMSMegaAdapter()
    }
}
