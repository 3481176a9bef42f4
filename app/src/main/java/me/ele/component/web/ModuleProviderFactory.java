/*
 * Adapts a WebViewModule to a dependency factory: each get() asks the module for a
 * WebContainerImpl. The component calls the static create() to build one around its module and
 * passes it on as the js provider for the members injector.
 */
package me.ele.component.web;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class ModuleProviderFactory implements Factory<WebContainerImpl> {
    private static transient IpChange $ipChange;
    private final WebViewModule module;

    public ModuleProviderFactory(WebViewModule webViewModule) {
        assert webViewModule != null;
        this.module = webViewModule;
    }

    @Override
    public WebContainerImpl get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67261")) {
            return (WebContainerImpl) ipChange.ipc$dispatch("67261", new Object[]{this});
        }
        // Nothing is cached here, so repeated get() calls return whatever provideWebService
        // returns each time.
        return this.module.provideWebService();
    }

    public static Factory<WebContainerImpl> create(WebViewModule webViewModule) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67256")) {
            return (Factory) ipChange.ipc$dispatch("67256", new Object[]{webViewModule});
        }
        return new ModuleProviderFactory(webViewModule);
    }
}
