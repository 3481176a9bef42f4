/*
 * Fills an AppWebView after it is constructed. It first runs the injector supplied for the
 * FrameLayout superclass, then sets the view's js field from the supplied provider. The component
 * obtains one through the static create method, pairing it with a provider built from the
 * WebViewModule.
 */
package me.ele.component.web;

import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppWebViewMembersInjector implements MembersInjector<AppWebView> {
    private static transient IpChange $ipChange;
    private final MembersInjector<FrameLayout> injector;
    private final Provider<WebContainerImpl> jsProvider;

    public AppWebViewMembersInjector(MembersInjector<FrameLayout> membersInjector, Provider<WebContainerImpl> provider) {
        assert membersInjector != null;
        this.injector = membersInjector;
        assert provider != null;
        this.jsProvider = provider;
    }

    @Override
    public void injectMembers(AppWebView appWebView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67478")) {
            ipChange.ipc$dispatch("67478", new Object[]{this, appWebView});
            return;
        }
        if (appWebView == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass injector runs first, so superclass members are in place before the view's
        // own field is set.
        this.injector.injectMembers(appWebView);
        // The provider is queried once per injection, and with the module-backed provider that
        // means one provideWebService call per view.
        appWebView.js = this.jsProvider.get();
    }

    public static MembersInjector<AppWebView> create(MembersInjector<FrameLayout> membersInjector, Provider<WebContainerImpl> provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67471")) {
            return (MembersInjector) ipChange.ipc$dispatch("67471", new Object[]{membersInjector, provider});
        }
        return new AppWebViewMembersInjector(membersInjector, provider);
    }
}
