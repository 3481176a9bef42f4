/*
 * Injects the Application into a QqShareHelper. The Builder collects a ShareAppModule, and build
 * checks that it is present and constructs the component. The component's initialize turns the
 * module into an Application provider and wraps that provider in a members injector, which
 * injectHelper then applies to each helper. Apart from the two constructors, each method first
 * checks the static IpChange hook and returns the hook's result when the hook supports the
 * method's key.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerQQApiComponent implements QQApiComponent {
    private static transient IpChange $ipChange;
    /**
     * Set in initialize before membersInjector, which is built from it; this code leaves both
     * unset if the hook handles initialize.
     */
    private Provider<Application> applicationProvider;
    private MembersInjector<QqShareHelper> membersInjector;

    private DaggerQQApiComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18356")) {
            return (Builder) change.ipc$dispatch("18356", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18362")) {
            change.ipc$dispatch("18362", new Object[]{this, builder});
            return;
        }
        // The provider must exist before the injector is created, because the injector is built
        // from it.
        this.applicationProvider = ShareAppModule_ProvideApplicationFactory.create(builder.module);
        this.membersInjector = ShareHelperMembersInjector.create(applicationProvider);
    }

    @Override
    public void injectHelper(QqShareHelper helper) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18370")) {
            change.ipc$dispatch("18370", new Object[]{this, helper});
            return;
        }
        // Relies on initialize having run; if the hook took over initialize, this field is not
        // assigned by the shown code.
        membersInjector.injectMembers(helper);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private ShareAppModule module;

        private Builder() {
        }

        public QQApiComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18591")) {
                return (QQApiComponent) change.ipc$dispatch("18591", new Object[]{this});
            }
            // The module is the only required input, so calling build without setModule fails here
            // rather than at injection time.
            if (module == null) {
                throw new IllegalStateException("qQApi_DaggerModule must be set");
            }
            return new DaggerQQApiComponent(this);
        }

        public Builder setModule(ShareAppModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18596")) {
                return (Builder) change.ipc$dispatch("18596", new Object[]{this, module});
            }
            // Null is rejected at once, so the module field is either unset or non-null; a second
            // call replaces the earlier module.
            if (module == null) {
                throw new NullPointerException("qQApi_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
