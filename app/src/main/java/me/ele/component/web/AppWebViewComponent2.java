/*
 * Assembles the objects that fill an AppWebView. The builder takes a required WebViewModule, and
 * build() creates the component. initialize then wires a provider backed by that module into a
 * members injector. inject hands each view to that injector, which sets the view's js field from
 * the provider, so a module must be supplied before build() or it throws.
 */
package me.ele.component.web;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AppWebViewComponent2 implements AppWebViewComponent {
    private static transient IpChange $ipChange;
    private Provider<WebContainerImpl> jsProvider;
    private MembersInjector<AppWebView> membersInjector;

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67001")) {
            return (Builder) ipChange.ipc$dispatch("67001", new Object[0]);
        }
        return new Builder();
    }

    private AppWebViewComponent2(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67007")) {
            ipChange.ipc$dispatch("67007", new Object[]{this, builder});
            return;
        }
        // The provider asks the module for a web container on every get(), so each injected view
        // receives whatever provideWebService returns at that moment.
        this.jsProvider = ModuleProviderFactory.create(builder.module);
        // The no-op injector stands in for the FrameLayout superclass, so only AppWebView's own js
        // field is filled.
        this.membersInjector = AppWebViewMembersInjector.create(MembersInjectors.noOp(), this.jsProvider);
    }

    @Override
    public void inject(AppWebView appWebView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67009")) {
            ipChange.ipc$dispatch("67009", new Object[]{this, appWebView});
            return;
        }
        // Works only after initialize has run, which the private constructor guarantees for every
        // instance made by build().
        this.membersInjector.injectMembers(appWebView);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private WebViewModule module;

        private Builder() {}

        public AppWebViewComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "67458")) {
                return (AppWebViewComponent) ipChange.ipc$dispatch("67458", new Object[]{this});
            }
            // The builder starts with no module, so calling build() without webViewModule(...)
            // fails here instead of creating a provider around null.
            if (module == null) {
                throw new IllegalStateException("appWebView_DaggerModule must be set");
            }
            return new AppWebViewComponent2(this);
        }

        public Builder webViewModule(WebViewModule webViewModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "67454")) {
                return (Builder) ipChange.ipc$dispatch("67454", new Object[]{this, webViewModule});
            }
            // Because null is rejected here, build() reaches its own null check only when this
            // setter was never called.
            if (webViewModule == null) {
                throw new NullPointerException("appWebView_DaggerModule");
            }
            module = webViewModule;
            return this;
        }
    }
}
