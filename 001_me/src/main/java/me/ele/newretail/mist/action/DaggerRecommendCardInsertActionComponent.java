/*
 * Builds the injector for InsertRecommendCardAction, which receives an AddressManager, an
 * AccountFacade and an ActionApi. A caller obtains a Builder, sets a non-null
 * InsertRecommendCardModule with recommendCardInsertActionModule, and calls build(). Construction
 * runs initialize, which creates three providers from that one module and passes them together to
 * the action's members injector. inject then fills an action through that injector. Every method
 * checks AndroidInstantRuntime with its key first and, if that key is supported, forwards the call
 * to ipc$dispatch.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.contract.ActionApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class DaggerRecommendCardInsertActionComponent implements InsertRecommendCardComponent {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled, so the constructor's null check on the builder is
     * skipped.
     */
    private static final boolean assertionsOff = (!DaggerRecommendCardInsertActionComponent.class.desiredAssertionStatus());
    private Provider<AddressManager> appServiceProvider;
    private Provider<AccountFacade> accountServiceProvider;
    private Provider<ActionApi> commonServiceProvider;
    private MembersInjector<InsertRecommendCardAction> membersInjector;

    static {
        ReportUtil.addClassCallTime(78841770);
        ReportUtil.addClassCallTime(-1078029356);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        /**
         * Holds the module from the setter; build refuses to build while it is null.
         */
        private InsertRecommendCardModule module;

        static {
            ReportUtil.addClassCallTime(47486081);
        }

        private Builder() {
        }

        public InsertRecommendCardComponent build() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "16845")) {
                if (this.module == null) {
                    // initialize dereferences builder.module three times, so a missing module is
                    // caught here with a clear message.
                    throw new IllegalStateException("recommendCardInsertAction_DaggerModule must be set");
                }
                return new DaggerRecommendCardInsertActionComponent(this);
            }
            return (InsertRecommendCardComponent) change.ipc$dispatch("16845", new Object[]{this});
        }

        public Builder recommendCardInsertActionModule(InsertRecommendCardModule insertRecommendCardModule) {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "16864")) {
                if (insertRecommendCardModule == null) {
                    // Rejects null at the setter, so a module that was set is never null when
                    // build checks it.
                    throw new NullPointerException("recommendCardInsertAction_DaggerModule");
                }
                this.module = insertRecommendCardModule;
                return this;
            }
            return (Builder) change.ipc$dispatch("16864", new Object[]{this, insertRecommendCardModule});
        }
    }

    private DaggerRecommendCardInsertActionComponent(Builder builder) {
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        }
        // Wires all providers during construction, so the component is fully usable as soon as
        // build returns it.
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16819")) {
            return new Builder();
        }
        return (Builder) change.ipc$dispatch("16819", new Object[0]);
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16824")) {
            // All three providers read the same module; creating them first is required because
            // the injector on the last line takes them as arguments.
            this.appServiceProvider = ProvideAppServiceFactory.create(builder.module);
            this.accountServiceProvider = ProvideAccountManagerFactory.create(builder.module);
            this.commonServiceProvider = ProvideRecommendManagerFactory.create(builder.module);
            // Argument order is address, account, then common service, matching the order in which
            // the providers are created.
            this.membersInjector = InsertRecommendCardAction_MembersInjector.create(this.appServiceProvider, this.accountServiceProvider, this.commonServiceProvider);
            return;
        }
        change.ipc$dispatch("16824", new Object[]{this, builder});
    }

    @Override
    public void inject(InsertRecommendCardAction insertRecommendCardAction) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16830")) {
            // Fills the given action's injected fields through the injector built in initialize.
            this.membersInjector.injectMembers(insertRecommendCardAction);
        } else {
            change.ipc$dispatch("16830", new Object[]{this, insertRecommendCardAction});
        }
    }
}
