/*
 * Builds the object graph that gives TradeResManager its AddressManager. A caller gets a Builder,
 * must pass a TradeResModule to setModule, then calls build. initialize wraps the module in a
 * TradeResServiceFactory and hands that provider to a TradeResManagerMembersInjector. inject then
 * delegates to that injector to fill the target's service field.
 */
package me.ele.newretail.order.builder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

@SuppressWarnings("unchecked")
public final class DaggerTradeResComponent implements TradeResComponent {
    private static transient IpChange $ipChange;

    /**
     * Created from the module in initialize; each get on it goes back to the module's
     * provideService.
     */
    private Provider<AddressManager> serviceProvider;

    /**
     * Built from serviceProvider in initialize, so initialize must have run before inject is
     * called.
     */
    private MembersInjector<TradeResManager> membersInjector;

    static {
        ReportUtil.addClassCallTime(51377064);
        ReportUtil.addClassCallTime(1785121362);
    }

    /**
     * Only reached from Builder.build, which has already rejected a missing module.
     */
    private DaggerTradeResComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        // When AndroidInstantRuntime reports support for the key, ipc$dispatch answers the call
        // and the code below is skipped; many methods in these files open with this same guard.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15565")) {
            return (Builder) change.ipc$dispatch("15565", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15570")) {
            change.ipc$dispatch("15570", new Object[]{this, builder});
            return;
        }

        // The factory must exist before the injector is created, because the injector takes it as
        // its provider.
        this.serviceProvider = TradeResServiceFactory.create(builder.module);

        this.membersInjector = TradeResManagerMembersInjector.create(serviceProvider);
    }

    @Override
    public void inject(TradeResManager tradeResManager) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15575")) {
            change.ipc$dispatch("15575", new Object[]{this, tradeResManager});
            return;
        }

        // Overwrites tradeResManager's service field with a value from the provider; a null
        // argument raises NullPointerException inside the injector.
        membersInjector.injectMembers(tradeResManager);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;

        private TradeResModule module;

        static {
            ReportUtil.addClassCallTime(-755195265);
        }

        private Builder() {
        }

        public TradeResComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15546")) {
                return (TradeResComponent) change.ipc$dispatch("15546", new Object[]{this});
            }
            // Fails early with IllegalStateException instead of building a graph whose provider
            // would have no module to call.
            if (module == null) {
                throw new IllegalStateException("tradeResManager_DaggerModule must be set");
            }
            return new DaggerTradeResComponent(this);
        }

        public Builder setModule(TradeResModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15552")) {
                return (Builder) change.ipc$dispatch("15552", new Object[]{this, module});
            }
            // Rejects null up front, so the module field is either unset or non-null; returning
            // this allows chained calls.
            if (module == null) {
                throw new NullPointerException("tradeResManager_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
