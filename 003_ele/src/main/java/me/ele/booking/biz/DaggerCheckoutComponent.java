/*
 * Builds a CheckoutComponent from a CheckoutModule. Builder.setModule must be called before build;
 * the constructor then runs initialize, which turns the module into seven providers through their
 * factory classes and combines them into one MembersInjector for CheckoutManager. inject only
 * forwards to that injector, so every injection of a CheckoutManager draws on the same set of
 * providers.
 */
package me.ele.booking.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartService;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.booking.biz.biz.BookingService;
import me.ele.booking.ui.pindan.PindanCartRestorer;
import me.ele.service.cart.ServerCartService;

public final class DaggerCheckoutComponent implements CheckoutComponent {

    /**
     * Built last in initialize, because it needs all seven providers below.
     */
    private MembersInjector<CheckoutManager> checkoutInjectorProvider;
    private Provider<BookingService> bookingServiceProvider;
    private Provider<UserService2> userService2Provider;
    private Provider<UserService> userServiceProvider;
    private Provider<OrderCache> orderCacheProvider;
    private Provider<PindanCartRestorer> pindanRestoreHelperProvider;
    private Provider<CartService> cartServiceProvider;
    private Provider<ServerCartService> cartApiProvider;

    private DaggerCheckoutComponent(Builder builder) {
        // Only checked when assertions are enabled; build already refuses to reach here without a
        // module.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Each factory receives the same CheckoutModule, so all providers draw from one module
        // instance.
        this.bookingServiceProvider = RestaurantServiceFactory.create(builder.checkoutModule);

        this.userService2Provider = UserServiceFactory.create(builder.checkoutModule);

        this.userServiceProvider = ShopServiceFactory.create(builder.checkoutModule);

        this.orderCacheProvider = OrderCacheFactory.create(builder.checkoutModule);

        this.pindanRestoreHelperProvider = PindanFactory.create(builder.checkoutModule);

        this.cartServiceProvider = CartServiceFactory.create(builder.checkoutModule);

        this.cartApiProvider = CartApiFactory.create(builder.checkoutModule);

        // Arguments are positional, so their order must match the parameter order of
        // CheckoutInjector.create.
        this.checkoutInjectorProvider = CheckoutInjector.create(bookingServiceProvider, userService2Provider,
                userServiceProvider, orderCacheProvider, pindanRestoreHelperProvider, cartServiceProvider,
                cartApiProvider);
    }

    @Override
    public void inject(CheckoutManager manager) {
        checkoutInjectorProvider.injectMembers(manager);
    }

    public static final class Builder {
        private CheckoutModule checkoutModule;

        private Builder() {
        }

        public CheckoutComponent build() {
            // Fails at build time rather than later inside initialize when setModule was never
            // called.
            if (checkoutModule == null) {
                throw new IllegalStateException("checkoutManager_DaggerModule must be set");
            }
            return new DaggerCheckoutComponent(this);
        }

        /**
         * Rejects null at once, and returns the builder so that calls can be chained, as in
         * builder().setModule(m).build().
         */
        public Builder setModule(CheckoutModule module) {
            if (module == null) {
                throw new NullPointerException("checkoutManager_DaggerModule");
            }
            this.checkoutModule = module;
            return this;
        }
    }
}
