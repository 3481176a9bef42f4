/*
 * Wires OrderConfirmView to six services. The builder takes a required OrderConfirmViewModule,
 * initialize wraps each of the module's provide methods in a factory, and inject runs a members
 * injector that holds those factories. Each factory keeps the module and calls it on every get(),
 * so every injection asks the module's service locator again instead of reusing an earlier result.
 */
package me.ele.booking.ui.checkout;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.CartService;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.biz.BookingService;
import me.ele.booking.ui.pindan.PindanCartRestorer;

public final class DaggerOrderConfirmViewComponent implements OrderConfirmViewComponent {
    private Provider<UserService> userServiceProvider;
    private Provider<BookingService> bookingServiceProvider;
    private Provider<UserService2> userService2Provider;
    private Provider<OrderCache> orderCacheProvider;
    private Provider<PindanCartRestorer> pindanProvider;
    private Provider<CartService> cartServiceProvider;
    private MembersInjector<OrderConfirmView> viewMembersInjector;
    
    private DaggerOrderConfirmViewComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }
    
    /**
     * Each factory only stores the module; nothing is looked up until inject calls get().
     */
    private void initialize(final Builder builder) {
        this.userServiceProvider = ProvideUserServiceFactory.create(builder.module);
        this.bookingServiceProvider = ProvideBookingServiceFactory.create(builder.module);
        this.userService2Provider = ProvideUserService2Factory.create(builder.module);
        this.orderCacheProvider = ProvideOrderCacheFactory.create(builder.module);
        this.pindanProvider = ProvidePindanFactory.create(builder.module);
        this.cartServiceProvider = ProvideCartServiceFactory.create(builder.module);
        // Provider order must match OrderConfirmViewMembersInjector.create, which assigns them to
        // accountManager, makeOrderService, deliverAddressManager, orderCache, pindanManager and
        // shopCartManager, in that order.
        this.viewMembersInjector =
                OrderConfirmViewMembersInjector.create(
                        MembersInjectors.noOp(),
                        userServiceProvider,
                        bookingServiceProvider,
                        userService2Provider,
                        orderCacheProvider,
                        pindanProvider,
                        cartServiceProvider);
    }

    @Override
    public void inject(OrderConfirmView view) {
        viewMembersInjector.injectMembers(view);
    }
    
    public static final class Builder {
        private OrderConfirmViewModule module;
        
        private Builder() {}
        
        /**
         * Throws IllegalStateException when no module was set.
         */
        public OrderConfirmViewComponent build() {
            if (module == null) {
                throw new IllegalStateException("orderConfirmView_DaggerModule must be set");
            }
            return new DaggerOrderConfirmViewComponent(this);
        }
        
        /**
         * Null is rejected here with NullPointerException, so build() sees either a real module or
         * none.
         */
        public Builder setModule(OrderConfirmViewModule module) {
            if (module == null) {
                throw new NullPointerException("orderConfirmView_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
