/*
 * Adapts EmbedModule to Dagger's Factory interface so the component can pull a WebViewJsBridge
 * when it needs one. get() and getWebService() both call module.provideWebService() on every
 * request, and this class caches nothing.
 */
package me.ele.component.webcontainer.embed;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.component.web.WebViewJsBridge;

/**
 * 组件化
 */
public final class EmbedModuleProvideWebServiceFactory implements Factory {

    private static transient IpChange $ipChange;
    private final EmbedModule module;

    @Override
    public Object get() {
        return getWebService();
    }

    public EmbedModuleProvideWebServiceFactory(EmbedModule module2) {
        assert module2 != null;
        this.module = module2;
    }

    public WebViewJsBridge getWebService() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "52573") ? (WebViewJsBridge) ipChange.ipc$dispatch("52573", new Object[]{this})
            : this.module.provideWebService();
    }

    /**
     * Called from the component's initialize(). Each call wraps the given module in a new factory.
     */
    public static Factory<WebViewJsBridge> create(EmbedModule module2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "52569") ? (Factory) ipChange.ipc$dispatch("52569", new Object[]{module2})
            : new EmbedModuleProvideWebServiceFactory(module2);
    }
}
