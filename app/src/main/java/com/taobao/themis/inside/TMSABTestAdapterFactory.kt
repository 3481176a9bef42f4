/*
 * Provides the kernel's IABTestAdapter. Each get() call constructs a new AbTestAdapter, which is
 * imported under the alias ABTestAdapter.
 */
package com.taobao.themis.inside

import me.ele.android.themis_alsc.eleme.abtest.AbTestAdapter as ABTestAdapter
import com.taobao.themis.kernel.adapter.IABTestAdapter
import com.taobao.themis.kernel.basic.TMSAdapterFactory

class TMSABTestAdapterFactory : TMSAdapterFactory<IABTestAdapter> {

    override fun get(): IABTestAdapter {
        return ABTestAdapter()
    }
}
