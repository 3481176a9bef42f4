/*
 * Wires a BuyNearbyActivity's dependencies. The Builder takes a required BuyNearbyModule, and
 * initialize derives a ShopDataService provider from it. A members injector built over that
 * provider fills the activity when inject is called. The base injector is a no-op, so only the
 * members handled by BuyNearbyActivity_MembersInjector are set.
 */
package me.ele.shopping.ui.food;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class DaggerBuyNearbyComponent implements BuyNearbyComponent {
    private MembersInjector<BuyNearbyActivity> membersInjector;
    private Provider<ShopDataService> shopServiceProvider;

    private DaggerBuyNearbyComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.shopServiceProvider = BuyNearbyModuleFactory.create(builder.module);
        // The raw MembersInjector cast lets the no-op injector stand in for the superclass
        // injector. The provider has to be created first because the injector is given its value
        // here.
        this.membersInjector = BuyNearbyActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), this.shopServiceProvider);
    }

    @Override // me.ele.shopping.ui.food.BuyNearbyComponent
    public void inject(BuyNearbyActivity activity) {
        this.membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private BuyNearbyModule module;

        private Builder() {
        }

        public BuyNearbyComponent build() {
            if (this.module == null) {
                throw new IllegalStateException("buyNearbyActivity_DaggerModule must be set");
            }
            return new DaggerBuyNearbyComponent(this);
        }

        public Builder setModule(BuyNearbyModule module) {
            if (module == null) {
                throw new NullPointerException("buyNearbyActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
