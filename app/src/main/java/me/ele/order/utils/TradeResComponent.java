/*
 * Wires the two dependencies of a TradeResourceManager. The builder holds a TradeResourceModule,
 * and initialize derives an AddressManager provider and an OrderApi provider from it, then a
 * members injector that takes both. setModule must come before build, which otherwise throws
 * IllegalStateException. Every injectMembers call reuses the same providers and injector.
 */
package me.ele.order.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.service.address.AddressManager;

public final class TradeResComponent implements TradeResourceComponent {
    private Provider<AddressManager> serviceProvider;

    private Provider<OrderApi> bizProvider;

    private MembersInjector<TradeResourceManager> membersInjector;

    private TradeResComponent(TradeResComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static TradeResComponentBuilder builder() {
        return new TradeResComponentBuilder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final TradeResComponentBuilder builder) {

        // Both providers come from the same module instance. They must exist before the injector,
        // which takes them in this order.
        this.serviceProvider = AddressServiceFactory.create(builder.module);

        this.bizProvider = OrderServiceFactory.create(builder.module);

        this.membersInjector = TradeResourceManagerMembersInjector.create(serviceProvider, bizProvider);
    }

    @Override
    public void injectMembers(TradeResourceManager instance) {
        membersInjector.injectMembers(instance);
    }

    public static final class TradeResComponentBuilder {
        private TradeResourceModule module;

        private TradeResComponentBuilder() {
        }

        public TradeResourceComponent build() {
            if (module == null) {
                throw new IllegalStateException("tradeResManager_DaggerModule must be set");
            }
            return new TradeResComponent(this);
        }

        public TradeResComponentBuilder setModule(TradeResourceModule module) {
            // A null module is rejected here with a NullPointerException, so build fails only when
            // setModule was never called.
            if (module == null) {
                throw new NullPointerException("tradeResManager_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
