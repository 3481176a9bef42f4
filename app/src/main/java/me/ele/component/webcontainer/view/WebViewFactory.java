/*
 * Provides a WebContainerImpl by asking UCWebViewModule.provideWebService on every get, with no
 * caching. DaggerAppUCWebViewComponent creates it through create and hands it to
 * AppUCWebViewMembersInjector, which calls get once per injected view.
 */
package me.ele.component.webcontainer.view;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.component.web.WebContainerImpl;

public final class WebViewFactory implements Factory {
    private static transient IpChange $ipChange;
    private final UCWebViewModule module;

    public WebViewFactory(UCWebViewModule module) {
        // Checked only when assertions are enabled; otherwise a null module fails later in
        // getWebView.
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return getWebView();
    }

    public WebContainerImpl getWebView() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "66864")) ? (WebContainerImpl) ipChange.ipc$dispatch("66864", new Object[]{this}) : this.module.provideWebService();
    }

    public static Factory<WebContainerImpl> create(UCWebViewModule module) {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "66861")) ? (Factory) ipChange.ipc$dispatch("66861", new Object[]{module}) : new WebViewFactory(module);
    }
}
