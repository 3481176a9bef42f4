/*
 * Wires a UCWebViewModule into AppUCWebView. Callers go through builder(), then setModule with a
 * non-null module, then build. During construction, initialize wraps the module in a
 * WebViewFactory and gives that provider to an AppUCWebViewMembersInjector. inject passes each
 * target to that injector, and both fields stay fixed after construction.
 */
package me.ele.component.webcontainer.view;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;

public final class DaggerAppUCWebViewComponent implements UCWebViewComponent {
    private static transient IpChange $ipChange;
    private Provider<WebContainerImpl> webViewProvider;
    private MembersInjector<AppUCWebView> membersInjector;

    private DaggerAppUCWebViewComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "66683")) ? (Builder) ipChange.ipc$dispatch("66683", new Object[0]) : new Builder();
    }

    /**
     * Order matters here: the provider must exist before the members injector is created, because
     * the injector keeps a reference to it.
     */
    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66688")) {
            ipChange.ipc$dispatch("66688", new Object[]{this, builder});
            return;
        }
        this.webViewProvider = WebViewFactory.create(builder.module);
        // The no-op injector means nothing is injected for the FrameLayout superclass, so the js
        // field is the only member that gets set.
        this.membersInjector = AppUCWebViewMembersInjector.create(MembersInjectors.noOp(), this.webViewProvider);
    }

    @Override // me.ele.component.webcontainer.view.UCWebViewComponent
    public void inject(AppUCWebView target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66702")) {
            ipChange.ipc$dispatch("66702", new Object[]{this, target});
        } else {
            this.membersInjector.injectMembers(target);
        }
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private UCWebViewModule module;

        private Builder() {
        }

        /**
         * Building without setModule throws IllegalStateException, so a component never runs
         * initialize with a null module.
         */
        public UCWebViewComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66870")) {
                return (UCWebViewComponent) ipChange.ipc$dispatch("66870", new Object[]{this});
            } else if (this.module != null) {
                return new DaggerAppUCWebViewComponent(this);
            } else {
                throw new IllegalStateException("appUCWebView_DaggerModule must be set");
            }
        }

        /**
         * Rejects null at once and returns the same builder so calls can be chained, as
         * AppUCWebViewComponentBuilder does.
         */
        public Builder setModule(UCWebViewModule module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66867")) {
                return (Builder) ipChange.ipc$dispatch("66867", new Object[]{this, module});
            } else if (module != null) {
                this.module = module;
                return this;
            } else {
                throw new NullPointerException("appUCWebView_DaggerModule");
            }
        }
    }
}
