/*
 * Provides the TMSDBAdapter by returning TBDBProxyImpl.getInstance() on each get() call, rather
 * than constructing a new proxy.
 */
package com.taobao.themis.inside

import com.taobao.themis.inside.adapter.TBDBProxyImpl
import com.taobao.themis.kernel.basic.TMSAdapterFactory
import com.taobao.themis.kernel.db.TMSDBAdapter

class TMSDBAdapterFactory : TMSAdapterFactory<TMSDBAdapter> {

    override fun get(): TMSDBAdapter {
        return TBDBProxyImpl.getInstance()
    }
}
