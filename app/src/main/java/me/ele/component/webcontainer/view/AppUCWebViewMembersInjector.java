/*
 * Injects the web container into an AppUCWebView. The FrameLayout injector runs first, for members
 * of the superclass, and then the js field is filled from the provider.
 * DaggerAppUCWebViewComponent obtains it through create, passing a no-op FrameLayout injector and
 * a WebViewFactory over its module.
 */
package me.ele.component.webcontainer.view;

import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;

public final class AppUCWebViewMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private final MembersInjector<FrameLayout> frameLayoutInjector;
    private final Provider<WebContainerImpl> webViewProvider;

    public AppUCWebViewMembersInjector(MembersInjector<FrameLayout> frameLayoutInjector, Provider<WebContainerImpl> webViewProvider) {
        // These asserts run only when assertions are enabled; otherwise null arguments are stored
        // as given.
        assert frameLayoutInjector != null;
        this.frameLayoutInjector = frameLayoutInjector;
        assert webViewProvider != null;
        this.webViewProvider = webViewProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // Casts the untyped argument, so anything other than an AppUCWebView fails with
        // ClassCastException before injection starts.
        injectWebView((AppUCWebView) instance);
    }

    public static MembersInjector<AppUCWebView> create(MembersInjector<FrameLayout> frameLayoutInjector, Provider<WebContainerImpl> webViewProvider) {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "66699")) ? (MembersInjector) ipChange.ipc$dispatch("66699", new Object[]{frameLayoutInjector, webViewProvider}) : new AppUCWebViewMembersInjector(frameLayoutInjector, webViewProvider);
    }

    public void injectWebView(AppUCWebView instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66704")) {
            ipChange.ipc$dispatch("66704", new Object[]{this, instance});
        } else if (instance != null) {
            this.frameLayoutInjector.injectMembers(instance);
            // The provider is asked again on every injection, so with WebViewFactory each instance
            // gets whatever the module's provideWebService returns at that moment.
            instance.js = this.webViewProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
