/*
 * Implements the component interface. At construction it wires a factory over the module into a
 * members injector once, and afterwards hands every inject call to that injector. Instances come
 * only from Builder, which requires the module to be set before build.
 */
package me.ele.booking.ui.checkout.dynamic.mist;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class DaggerCheckoutCacheNodeAction_DaggerComponent implements CheckoutCacheNodeAction_DaggerComponent {
    /**
     * Both fields are set once in initialize and then only read; the injector holds the provider,
     * so both work through the same module.
     */
    private MembersInjector<CheckoutCacheNodeAction> checkoutCacheNodeActionMembersInjector;
    private Provider<OrderCache> provideOrderCacheProvider;

    private DaggerCheckoutCacheNodeAction_DaggerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The provider must exist before the injector, which takes it as its only dependency.
        this.provideOrderCacheProvider = CheckoutCacheNodeAction_DaggerModule_ProvideOrderCacheFactory.create(builder.checkoutCacheNodeAction_DaggerModule);
        this.checkoutCacheNodeActionMembersInjector = CheckoutCacheNodeAction_MembersInjector.create(provideOrderCacheProvider);
    }

    @Override
    public void inject(CheckoutCacheNodeAction checkoutCacheNodeAction) {
        checkoutCacheNodeActionMembersInjector.injectMembers(checkoutCacheNodeAction);
    }

    public static final class Builder {
        private CheckoutCacheNodeAction_DaggerModule checkoutCacheNodeAction_DaggerModule;

        private Builder() {
        }

        public CheckoutCacheNodeAction_DaggerComponent build() {
            // build() refuses to run without a module; otherwise the factory would call
            // provideOrderCache on null.
            if (checkoutCacheNodeAction_DaggerModule == null) {
                throw new IllegalStateException("checkoutCacheNodeAction_DaggerModule must be set");
            }
            return new DaggerCheckoutCacheNodeAction_DaggerComponent(this);
        }

        public Builder checkoutCacheNodeAction_DaggerModule(CheckoutCacheNodeAction_DaggerModule checkoutCacheNodeAction_DaggerModule) {
            if (checkoutCacheNodeAction_DaggerModule == null) {
                throw new NullPointerException("checkoutCacheNodeAction_DaggerModule");
            }
            this.checkoutCacheNodeAction_DaggerModule = checkoutCacheNodeAction_DaggerModule;
            return this;
        }
    }
}
