/*
 * Provides the kernel's IAppInfoRequestClient. Each get() call constructs a fresh
 * AppInfoDefaultRequestClient, so two calls never return the same client object.
 */
package com.taobao.themis.inside

import com.taobao.themis.kernel.basic.TMSAdapterFactory
import com.taobao.themis.kernel.metaInfo.appinfo.request.AppInfoDefaultRequestClient
import com.taobao.themis.kernel.metaInfo.appinfo.request.IAppInfoRequestClient

class TMSAppInfoRequestClientFactory : TMSAdapterFactory<IAppInfoRequestClient> {

    override fun get(): IAppInfoRequestClient {
        return AppInfoDefaultRequestClient()
    }
}
