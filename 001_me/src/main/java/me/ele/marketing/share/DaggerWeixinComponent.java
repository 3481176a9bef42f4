/*
 * Injects the Application into a WeixinShareApi. The Builder requires an ApplicationModule;
 * initialize turns it into an Application provider using
 * ApplicationModule_ProvideApplicationFactory and wraps that provider in a members injector, which
 * inject then applies. Apart from the two constructors, each method first checks the static
 * IpChange hook and returns the hook's result when the hook supports the method's key.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerWeixinComponent implements WeixinComponent {
    private static transient IpChange $ipChange;
    /**
     * Assigned only in initialize; the injector below is built from it, so the two are set
     * together.
     */
    private Provider<Application> applicationProvider;
    private MembersInjector<WeixinShareApi> membersInjector;

    private DaggerWeixinComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18403")) {
            return (Builder) change.ipc$dispatch("18403", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18408")) {
            change.ipc$dispatch("18408", new Object[]{this, builder});
            return;
        }
        // The factory keeps the module, so the Application is read from the module each time the
        // provider is asked, not at this point.
        this.applicationProvider = ApplicationModule_ProvideApplicationFactory.create(builder.module);
        this.membersInjector = AppMembersInjector.create(applicationProvider);
    }

    @Override
    public void inject(WeixinShareApi shareApi) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18413")) {
            change.ipc$dispatch("18413", new Object[]{this, shareApi});
            return;
        }
        // Every WeixinShareApi passed in is injected by the same injector and therefore the same
        // provider.
        membersInjector.injectMembers(shareApi);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private ApplicationModule module;

        private Builder() {
        }

        public WeixinComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18345")) {
                return (WeixinComponent) change.ipc$dispatch("18345", new Object[]{this});
            }
            // build refuses to run without a module, so initialize never receives a null module
            // from a normal build.
            if (module == null) {
                throw new IllegalStateException("weixinApi_DaggerModule must be set");
            }
            return new DaggerWeixinComponent(this);
        }

        public Builder setModule(ApplicationModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18349")) {
                return (Builder) change.ipc$dispatch("18349", new Object[]{this, module});
            }
            // Null is rejected here; calling setModule again replaces the stored module before
            // build.
            if (module == null) {
                throw new NullPointerException("weixinApi_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
