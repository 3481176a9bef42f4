/*
 * Builds a component that injects an AccountFacade provider into a ShopListAgent. A caller gets a
 * Builder from builder(), must pass a non-null GateModule to setModule, then calls build.
 * initialize turns the module into the account provider via AccountServiceFactory and wraps that
 * provider, together with a no-op injector, in a GateFragmentMembersInjector. Each inject call
 * then runs that injector on the given agent. Most methods first ask AndroidInstantRuntime whether
 * their id is supported and, if so, hand the call to ipc$dispatch instead of running their own
 * body.
 */
package me.ele.newretail.gate.marketshoplist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class DaggerMarketShopListAgentComponent implements GateComponent {
    /**
     * Created once in initialize from the builder's module and then handed to the members
     * injector, so both share one provider.
     */
    private Provider<AccountFacade> accountProvider;

    /**
     * Set only in initialize, which the private constructor always calls, so inject never finds it
     * unset on the normal path.
     */
    private MembersInjector<ShopListAgent> membersInjector;

    static {
        // Hands fixed ids to ReportUtil.addClassCallTime when the class is loaded.
        ReportUtil.addClassCallTime(1736527749);
        ReportUtil.addClassCallTime(378548207);
    }

    private DaggerMarketShopListAgentComponent(Builder builder) {
        // Checked only when assertions are enabled; build already refuses a missing module, so
        // builder is non-null on that path.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18598")) {
            return (Builder) change.ipc$dispatch("18598", new java.lang.Object[0]);
        }

        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18607")) {
            change.ipc$dispatch("18607", new java.lang.Object[]{this, builder});
            return;
        }

        // The account provider has to exist before the members injector is built, because the
        // injector receives it as an argument.
        this.accountProvider = AccountServiceFactory.create(builder.module);
        this.membersInjector =
                GateFragmentMembersInjector.create(
                        MembersInjectors.noOp(), accountProvider);
    }

    @Override
    public void inject(ShopListAgent shopListAgent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18612")) {
            change.ipc$dispatch("18612", new java.lang.Object[]{this, shopListAgent});
            return;
        }

        membersInjector.injectMembers(shopListAgent);
    }

    public static final class Builder {
        private GateModule module;

        static {
            ReportUtil.addClassCallTime(-1997090468);
        }

        private Builder() {
        }

        public GateComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18481")) {
                return (GateComponent) change.ipc$dispatch("18481", new java.lang.Object[]{this});
            }

            // Fails before initialize could read a null module; for example, builder().build()
            // with no setModule call throws IllegalStateException.
            if (module == null) {
                throw new IllegalStateException("marketShopListAgent_DaggerModule must be set");
            }
            return new DaggerMarketShopListAgentComponent(this);
        }

        public Builder setModule(GateModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18492")) {
                return (Builder) change.ipc$dispatch("18492", new java.lang.Object[]{this, module});
            }

            // A null module is rejected here with NullPointerException, so build's own check only
            // fires when setModule was never called.
            if (module == null) {
                throw new NullPointerException("marketShopListAgent_DaggerModule");
            }
            this.module = (GateModule) module;
            return this;
        }

        /**
         * Same dispatcher check as the outer class, used by build and setModule.
         */
        private static transient IpChange $ipChange;
    }

    /**
     * Static dispatcher read at the top of the methods; when AndroidInstantRuntime.support reports
     * true for a method's id, ipc$dispatch runs in place of the body.
     */
    private static transient IpChange $ipChange;
}
