/*
 * Builds the injector for PindanCartHelper from a PindanCartModule. The builder requires the
 * module, and initialize turns it into providers for CartService and CartConfig. Those providers
 * feed a members injector, which inject applies to the helper it is given. The module must be set
 * on the builder before build is called.
 */
package me.ele.shopping.utils.cart;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartConfig;
import me.ele.CartService;

public final class CartViewHelperComponent implements PindanCartComponent {
    private Provider<CartService> cartDataSourceProvider;
    private Provider<CartConfig> cartConfigProvider;
    private MembersInjector<PindanCartHelper> membersInjector;

    private CartViewHelperComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The two providers are created first because the members injector takes them as arguments;
     * both come from the same module.
     */
    private void initialize(final Builder builder) {
        this.cartDataSourceProvider = PindanCartStoreFactory.create(builder.cartViewHelper_DaggerModule);
        this.cartConfigProvider = PindanCheckerFactory.create(builder.cartViewHelper_DaggerModule);
        this.membersInjector =
                PindanCartMembersInjector.create(cartDataSourceProvider, cartConfigProvider);
    }

    @Override
    public void inject(PindanCartHelper cartViewHelper) {
        membersInjector.injectMembers(cartViewHelper);
    }

    public static final class Builder {
        private PindanCartModule cartViewHelper_DaggerModule;

        private Builder() {
        }

        /**
         * This throws rather than building a component without a module, because initialize would
         * otherwise pass null to both provider factories.
         */
        public PindanCartComponent build() {
            if (cartViewHelper_DaggerModule == null) {
                throw new IllegalStateException("cartViewHelper_DaggerModule must be set");
            }
            return new CartViewHelperComponent(this);
        }

        public Builder cartViewHelper_DaggerModule(PindanCartModule cartViewHelper_DaggerModule) {
            if (cartViewHelper_DaggerModule == null) {
                throw new NullPointerException("cartViewHelper_DaggerModule");
            }
            this.cartViewHelper_DaggerModule = cartViewHelper_DaggerModule;
            return this;
        }
    }
}
