/*
 * Supplies the web runtime's IWebAdapter by building a DefaultWebAdapter on request.
 */
package com.taobao.themis.inside

import com.taobao.themis.inside.adapter.DefaultWebAdapter
import com.taobao.themis.kernel.basic.TMSAdapterFactory
import com.taobao.themis.web.runtime.IWebAdapter

class TMSWebAdapterFactory : TMSAdapterFactory<IWebAdapter> {

    override fun get(): IWebAdapter {
        // Each call constructs a new instance; nothing is cached.
        return DefaultWebAdapter()
    }
}
