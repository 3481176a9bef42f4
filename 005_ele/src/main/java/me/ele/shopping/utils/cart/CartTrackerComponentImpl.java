/*
 * Dagger-style component that wires CartTracker's two injected fields. The builder must be given a
 * module before build is called. initialize then wraps that module in two factories and hands them
 * to the members injector, which inject uses on every CartTracker it receives.
 */
package me.ele.shopping.utils.cart;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.CartService;
import me.ele.UserService;

public final class CartTrackerComponentImpl implements CartTrackerComponent {
    private Provider<CartService> cartStoreProvider;

    private Provider<UserService> cartFlagsProvider;

    private MembersInjector<CartTracker> membersInjector;

    private CartTrackerComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The providers are created first because the injector captures them. The parent injector is a
     * no-op, so it sets nothing on the InterceptListener part.
     */
    private void initialize(final Builder builder) {

        this.cartStoreProvider = CartStoreFactory.create(builder.cartTrackerModule);

        this.cartFlagsProvider = CartFlagsFactory.create(builder.cartTrackerModule);

        this.membersInjector = CartTrackerMembersInjector.create(MembersInjectors.noOp(), cartStoreProvider, cartFlagsProvider);
    }

    @Override
    public void inject(CartTracker instance) {
        membersInjector.injectMembers(instance);
    }

    public static final class Builder {
        private CartTrackerModule cartTrackerModule;

        private Builder() {
        }

        /**
         * Calling build without setModule fails with IllegalStateException, so a built component
         * never holds a null module.
         */
        public CartTrackerComponent build() {
            if (cartTrackerModule == null) {
                throw new IllegalStateException("cartTrackListener_DaggerModule must be set");
            }
            return new CartTrackerComponentImpl(this);
        }

        public Builder setModule(CartTrackerModule cartTrackerModule) {
            if (cartTrackerModule == null) {
                throw new NullPointerException("cartTrackListener_DaggerModule");
            }
            this.cartTrackerModule = cartTrackerModule;
            return this;
        }
    }

}
