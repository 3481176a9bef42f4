/*
 * Dagger component that wires AccountBizModule to AccountBizImpl. A caller gets a Builder, must
 * supply the module and then call build. The constructor then creates two factories over that
 * module and a members injector over those factories. inject hands an AccountBizImpl to that
 * injector, which fills its fields from the factories at that moment.
 */
package me.ele.account.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class DaggerAccountBizComponent implements AccountBizComponent {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    /**
     * Set once in initialize and never replaced, with no scoping wrapper, so each injection asks
     * the module again.
     */
    private Provider<AccountFacade> accountServiceProvider;
    private Provider<AddressManager> bizServiceProvider;
    private MembersInjector<AccountBizImpl> membersInjector;

    public static final class Builder {
        private static transient IpChange $ipChange;
        private AccountBizModule daggerModule;

        static {
            ReportUtil.addClassCallTime(242844353);
        }

        private Builder() {
        }

        public Builder setDaggerModule(AccountBizModule daggerModule) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25428")) {
                return (Builder) change.ipc$dispatch("25428", new Object[]{this, daggerModule});
            }
            // Null is rejected here with NullPointerException instead of being left for build to
            // catch.
            if (daggerModule != null) {
                this.daggerModule = daggerModule;
                return this;
            }
            throw new NullPointerException("accountBizImpl_DaggerModule");
        }

        public AccountBizComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25437")) {
                return (AccountBizComponent) change.ipc$dispatch("25437", new Object[]{this});
            }
            // build refuses to proceed until setDaggerModule has been called, and throws
            // IllegalStateException otherwise.
            if (this.daggerModule != null) {
                return new DaggerAccountBizComponent(this);
            }
            throw new IllegalStateException("accountBizImpl_DaggerModule must be set");
        }
    }

    static {
        ReportUtil.addClassCallTime(977941994);
        ReportUtil.addClassCallTime(-1543470016);
        $assertionsDisabled = !DaggerAccountBizComponent.class.desiredAssertionStatus();
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25385")) {
            return (Builder) change.ipc$dispatch("25385", new Object[0]);
        }
        return new Builder();
    }

    private DaggerAccountBizComponent(Builder builder) {
        // Only Builder.build calls this constructor, passing itself, so builder is non-null on
        // that path.
        if ($assertionsDisabled || builder != null) {
            initialize(builder);
        } else {
            throw new AssertionError();
        }
    }

    private void initialize(Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25403")) {
            change.ipc$dispatch("25403", new Object[]{this, builder});
            return;
        }
        // Both factories share one module instance, so AccountFacade and AddressManager come from
        // the same OKProvider hub.
        this.accountServiceProvider = AccountServiceFactory.create(builder.daggerModule);
        this.bizServiceProvider = BizServiceFactory.create(builder.daggerModule);
        // Must come after the two factories are assigned, because the injector keeps references to
        // them.
        this.membersInjector = BizMembersInjector.create(this.accountServiceProvider, this.bizServiceProvider);
    }

    @Override
    public void inject(AccountBizImpl instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25410")) {
            change.ipc$dispatch("25410", new Object[]{this, instance});
            return;
        }
        // Pure delegation; a null instance ends in the injector's NullPointerException.
        this.membersInjector.injectMembers(instance);
    }
}
