/*
 * Builds the injector for CheckoutBaseView from a required CheckoutAppModule. initialize makes a
 * CheckoutManager provider and an OrderCache provider from the module, and inject hands the view
 * to a members injector that uses them. build() throws unless setModule was called first.
 */
package me.ele.booking.ui.checkout;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;

public final class DaggerCheckoutBaseViewComponent implements CheckoutBaseViewComponent {
    private Provider<CheckoutManager> bizProvider;
    private Provider<OrderCache> orderCacheProvider;
    private MembersInjector<CheckoutBaseView> viewInjector;
    
    private DaggerCheckoutBaseViewComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }
    
    private void initialize(final Builder builder) {
        this.bizProvider = CheckoutAppBizFactory.create(builder.module);
        this.orderCacheProvider = CheckoutOrderCacheFactory.create(builder.module);
        // The no-op first injector contributes nothing, and the two providers are passed in the
        // order CheckoutBaseViewMembersInjector.create expects.
        this.viewInjector =
            CheckoutBaseViewMembersInjector.create(
                    MembersInjectors.noOp(), bizProvider, orderCacheProvider);
    }

    @Override
    public void inject(CheckoutBaseView view) {
        viewInjector.injectMembers(view);
    }
    
    public static final class Builder {
        private CheckoutAppModule module;
        
        private Builder() {}
        
        /**
         * Throws IllegalStateException if setModule was skipped, so no component is ever built
         * without a module.
         */
        public CheckoutBaseViewComponent build() {
            if (module == null) {
                throw new IllegalStateException("checkoutBaseView_DaggerModule must be set");
            }
            return new DaggerCheckoutBaseViewComponent(this);
        }
        
        public Builder setModule(CheckoutAppModule module) {
            if (module == null) {
                throw new NullPointerException("checkoutBaseView_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
