/*
 * Provides the IContainerViewFactory that container pages use. Each get() call returns a newly
 * built DefaultContainerViewFactory with no caching.
 */
package com.taobao.themis.inside

import com.taobao.themis.container.app.page.IContainerViewFactory
import com.taobao.themis.inside.adapter.DefaultContainerViewFactory
import com.taobao.themis.kernel.basic.TMSAdapterFactory

class TMSContainerViewAdapterFactory : TMSAdapterFactory<IContainerViewFactory> {

    override fun get(): IContainerViewFactory {
        return DefaultContainerViewFactory()
    }
}
