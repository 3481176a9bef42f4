/*
 * Injects a ShopViewHolder's fields from a ShopViewHolderModule. The Builder takes the module and
 * build() hands it to the private constructor. initialize() then wraps each of the module's four
 * provide methods in a factory and passes those factories to ShopViewHolder_MembersInjector, which
 * inject() runs on a holder. A module must be set before build() is called.
 */
package me.ele.shopping.ui.home;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.cart.CartManager;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;

public final class DaggerShopViewHolderComponent implements ShopViewHolderComponent {
    /**
     * None of these providers caches, so every get(), and therefore every inject(), calls the
     * module's provide method again.
     */
    private Provider<ObjectUuidRegistry> shopServiceProvider;

    private Provider<UserService2> userProvider;

    private Provider<CartManager> cartServiceProvider;

    private Provider<ShopDataService> bizProvider;

    private MembersInjector<ShopViewHolder> injector;

    private DaggerShopViewHolderComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.shopServiceProvider = ShopViewHolderModule_ProvideShopServiceFactory.create(builder.module);
        this.userProvider = ShopViewHolderModule_ProvideUserFactory.create(builder.module);
        this.cartServiceProvider = ShopViewHolderModule_ProvideCartServiceFactory.create(builder.module);
        this.bizProvider = ShopViewHolderModule_ProvideBizFactory.create(builder.module);
        // The parent injector is MembersInjectors.noOp(), so only the four fields handled by
        // ShopViewHolder_MembersInjector are set; nothing is injected for the superclass's own
        // fields.
        this.injector =
                ShopViewHolder_MembersInjector.create(
                        MembersInjectors.noOp(),
                        shopServiceProvider,
                        userProvider,
                        cartServiceProvider,
                        bizProvider);
    }

    @Override
    public void inject(ShopViewHolder shopViewHolder) {
        injector.injectMembers(shopViewHolder);
    }

    public static final class Builder {
        private ShopViewHolderModule module;

        private Builder() {
        }

        /**
         * Throws IllegalStateException when setModule was never called; each successful call
         * creates a new component with its own providers.
         */
        public ShopViewHolderComponent build() {
            if (module == null) {
                throw new IllegalStateException("shopViewHolder_DaggerModule must be set");
            }
            return new DaggerShopViewHolderComponent(this);
        }

        /**
         * A null module is rejected here with NullPointerException rather than at build(); returns
         * this so calls can chain.
         */
        public Builder setModule(ShopViewHolderModule module) {
            if (module == null) {
                throw new NullPointerException("shopViewHolder_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
