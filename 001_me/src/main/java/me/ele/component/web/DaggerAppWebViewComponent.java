/*
 * Dagger component that injects an AppWebView. The builder must be given an AppWebViewModule.
 * initialize wires the module's bridge factory into a members injector, and inject runs that
 * injector on the view.
 */
package me.ele.component.web;

import android.widget.FrameLayout;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerAppWebViewComponent implements AppWebViewComponent {

    public static Builder builder() {
        return new Builder();
    }

    private MembersInjector<AppWebView> membersInjector;
    private Provider<WebContainerJsImpl> settingsProvider;

    private DaggerAppWebViewComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    private void initialize(Builder builder) {
        // The provider calls provideBridge on every get, so each injection asks the module for a
        // bridge again.
        this.settingsProvider = AppWebViewModuleFactory.create(builder.appWebViewModule);
        // The no-op injector covers the FrameLayout superclass, which has nothing to inject.
        this.membersInjector = AppWebViewMembersInjector.create(MembersInjectors.<FrameLayout>noOp(), settingsProvider);
    }

    @Override
    public void inject(AppWebView appWebView) {
        membersInjector.injectMembers(appWebView);
    }

    public static final class Builder {
        private AppWebViewModule appWebViewModule;

        private Builder() {
        }

        public AppWebViewComponent build() {
            // Building before module has been called fails here, not later during injection.
            if (appWebViewModule == null) {
                throw new IllegalStateException("appWebView_DaggerModule must be set");
            }
            return new DaggerAppWebViewComponent(this);
        }

        public Builder module(AppWebViewModule module) {
            if (module == null) {
                throw new NullPointerException("appWebView_DaggerModule");
            }
            this.appWebViewModule = module;
            return this;
        }
    }

}
