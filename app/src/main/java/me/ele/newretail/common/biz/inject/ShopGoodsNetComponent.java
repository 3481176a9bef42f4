/*
 * Dagger-style component that injects members into TransformerPageLoader objects using a Provider
 * of AddressManager. Callers set a non-null TransformerModule on the builder, then call build().
 * The constructor wires a provider from ServiceFactory2 over that module and passes it to a
 * members injector from ServiceMembersInjector2. inject() reuses that injector for every loader
 * passed in.
 */
package me.ele.newretail.common.biz.inject;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class ShopGoodsNetComponent implements TransformerComponent2 {

    private Provider<AddressManager> serviceProvider;
    private MembersInjector<TransformerPageLoader> membersInjector;

    private ShopGoodsNetComponent(ShopGoodsNetComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static ShopGoodsNetComponentBuilder builder() {
        return new ShopGoodsNetComponentBuilder();
    }

    private void initialize(final ShopGoodsNetComponentBuilder builder) {

        // The provider must exist first because the members injector is created from it.
        this.serviceProvider = ServiceFactory2.create(builder.module);
        this.membersInjector =
                ServiceMembersInjector2.create(serviceProvider);

    }

    @Override
    public void inject(TransformerPageLoader apiContainer) {
        membersInjector.injectMembers(apiContainer);
    }

    public static final class ShopGoodsNetComponentBuilder {
        private TransformerModule module;

        private ShopGoodsNetComponentBuilder() {
        }

        public TransformerComponent2 build() {
            // initialize() reads builder.module, so build() without setModule() stops here.
            if (module == null) {
                throw new IllegalStateException("pizzaShopOrGoodsNetImpl_DaggerModule must be set");
            }
            return new ShopGoodsNetComponent(this);
        }

        public ShopGoodsNetComponentBuilder setModule(TransformerModule module) {
            if (module == null) {
                throw new NullPointerException("pizzaShopOrGoodsNetImpl_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
