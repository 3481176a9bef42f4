/*
 * Provides the ISplashViewFactory used by the splash container. Each get() call returns a newly
 * built DefaultSplashViewFactory with nothing cached.
 */
package com.taobao.themis.inside

import com.taobao.themis.container.splash.ISplashViewFactory
import com.taobao.themis.inside.adapter.DefaultSplashViewFactory
import com.taobao.themis.kernel.basic.TMSAdapterFactory

class TMSSplashViewAdapterFactory : TMSAdapterFactory<ISplashViewFactory> {

    override fun get(): ISplashViewFactory {
        return DefaultSplashViewFactory()
    }
}
