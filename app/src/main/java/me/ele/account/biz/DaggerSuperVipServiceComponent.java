/*
 * Implements AccountServiceComponent. Its Builder requires an AccountServiceModule, and build()
 * constructs the component. initialize turns that module into a Provider of AccountBizApi through
 * AccountModuleFactory, then hands the provider to ServiceImplMembersInjector. inject() fills an
 * AccountServiceImpl through that injector. Calls must go in the order builder(),
 * setSuperVipServiceModule, build(), then inject.
 */
package me.ele.account.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerSuperVipServiceComponent implements AccountServiceComponent {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    /**
     * Created once per component in initialize and shared by every later inject call.
     */
    private Provider<AccountBizApi> accountBizProvider;
    private MembersInjector<AccountServiceImpl> membersInjector;

    public static final class Builder {
        private static transient IpChange $ipChange;
        private AccountServiceModule superVipServiceModule;

        static {
            ReportUtil.addClassCallTime(1449437102);
        }

        private Builder() {
        }

        /**
         * A null module throws NullPointerException immediately and leaves any module set earlier
         * in place.
         */
        public Builder setSuperVipServiceModule(AccountServiceModule superVipServiceModule) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25445")) {
                return (Builder) change.ipc$dispatch("25445", new Object[]{this, superVipServiceModule});
            }
            if (superVipServiceModule != null) {
                this.superVipServiceModule = superVipServiceModule;
                return this;
            }
            throw new NullPointerException("superVipServiceImpl_DaggerModule");
        }

        /**
         * Fails with IllegalStateException when no module was set; a builder can be built more
         * than once, each time yielding a new component over the same module.
         */
        public AccountServiceComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25432")) {
                return (AccountServiceComponent) change.ipc$dispatch("25432", new Object[]{this});
            }
            if (this.superVipServiceModule != null) {
                return new DaggerSuperVipServiceComponent(this);
            }
            throw new IllegalStateException("superVipServiceImpl_DaggerModule must be set");
        }
    }

    static {
        ReportUtil.addClassCallTime(1640732631);
        ReportUtil.addClassCallTime(1184288577);
        $assertionsDisabled = !DaggerSuperVipServiceComponent.class.desiredAssertionStatus();
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25394")) {
            return (Builder) change.ipc$dispatch("25394", new Object[0]);
        }
        return new Builder();
    }

    private DaggerSuperVipServiceComponent(Builder builder) {
        // Only build() calls this private constructor, passing itself, so the AssertionError
        // branch is not reached from that path.
        if ($assertionsDisabled || builder != null) {
            initialize(builder);
        } else {
            throw new AssertionError();
        }
    }

    private void initialize(Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25400")) {
            change.ipc$dispatch("25400", new Object[]{this, builder});
            return;
        }
        // Order matters: the injector on the next line captures this provider, so the provider
        // must be created first.
        this.accountBizProvider = AccountModuleFactory.create(builder.superVipServiceModule);
        this.membersInjector = ServiceImplMembersInjector.create(this.accountBizProvider);
    }

    @Override
    public void inject(AccountServiceImpl instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25413")) {
            change.ipc$dispatch("25413", new Object[]{this, instance});
            return;
        }
        // When the $ipChange hook handles this key, injection is skipped here and left to the
        // hook.
        this.membersInjector.injectMembers(instance);
    }
}
