package com.taobao.themis.inside

import com.taobao.themis.inside.adapter.ABTestAdapter
import com.taobao.themis.kernel.adapter.IABTestAdapter
import com.taobao.themis.kernel.basic.TMSAdapterFactory

/**
 * Supplies IABTestAdapter; every get() call constructs a new ABTestAdapter.
 */
class TMSABTestAdapterFactory : TMSAdapterFactory<IABTestAdapter> {

    override fun get(): IABTestAdapter {
        return ABTestAdapter()
    }
}
