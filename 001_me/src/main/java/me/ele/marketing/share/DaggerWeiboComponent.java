/*
 * Injects the Application into a WeiboShareManager through the ShareComponent interface. The
 * Builder requires a ShareModule; initialize builds an Application provider from that module and
 * wraps it in a members injector, which inject then applies. Apart from the two constructors, each
 * method first checks the static IpChange hook and returns the hook's result when the hook
 * supports the method's key.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerWeiboComponent implements ShareComponent {
    private static transient IpChange $ipChange;
    /**
     * Assigned only in initialize; membersInjector is built from it and is the only reader.
     */
    private Provider<Application> applicationProvider;
    private MembersInjector<WeiboShareManager> membersInjector;

    private DaggerWeiboComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18579")) {
            return (Builder) change.ipc$dispatch("18579", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18581")) {
            change.ipc$dispatch("18581", new Object[]{this, builder});
            return;
        }
        // The provider has to be created first because the injector on the next line is built from
        // it.
        this.applicationProvider = ProvideApplicationFactory.create(builder.module);
        this.membersInjector = WeiboShareManagerMembersInjector.create(applicationProvider);
    }

    @Override
    public void inject(WeiboShareManager shareApi) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18583")) {
            change.ipc$dispatch("18583", new Object[]{this, shareApi});
            return;
        }
        // The same injector is reused for every manager passed in; each call injects again rather
        // than caching the result.
        membersInjector.injectMembers(shareApi);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private ShareModule module;

        private Builder() {
        }

        public ShareComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18480")) {
                return (ShareComponent) change.ipc$dispatch("18480", new Object[]{this});
            }
            // Fails when setModule was never called, so a built component always has a module to
            // derive its provider from.
            if (module == null) {
                throw new IllegalStateException("weiboApi_DaggerModule must be set");
            }
            return new DaggerWeiboComponent(this);
        }

        public Builder setModule(ShareModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18491")) {
                return (Builder) change.ipc$dispatch("18491", new Object[]{this, module});
            }
            // A null module is rejected here, so build can rely on a non-null check alone.
            if (module == null) {
                throw new NullPointerException("weiboApi_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
