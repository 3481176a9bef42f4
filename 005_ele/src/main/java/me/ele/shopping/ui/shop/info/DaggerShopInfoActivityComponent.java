/*
 * Dagger component for ShopInfoActivity. The Builder takes one ShopInfoActivityModule, and
 * initialize turns it into five providers: activity, restaurant id, shop service, account service
 * and cart service. inject then runs a ShopInfoActivityMembersInjector over the target. Each
 * provider is a plain factory over the module, so every inject call asks the module afresh rather
 * than reusing earlier values.
 */
package me.ele.shopping.ui.shop.info;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.component.ContentLoadingActivity;
import me.ele.shopping.biz.ShopDataService;

public final class DaggerShopInfoActivityComponent implements ShopInfoActivityComponent {
    private MembersInjector<ShopInfoActivity> membersInjector;

    private Provider<Activity> activityProvider;

    private Provider<String> restaurantIdProvider;

    private Provider<ShopDataService> shopServiceProvider;

    private Provider<UserService> accountServiceProvider;

    private Provider<UserService2> cartServiceProvider;

    private DaggerShopInfoActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        this.activityProvider = ActivityFactory.create(builder.shopInfoActivityModule);

        // activityProvider must already exist here, since RestaurantIdFactory takes it as a
        // constructor argument and reads the activity through it whenever the id is requested.
        this.restaurantIdProvider = RestaurantIdFactory.create(builder.shopInfoActivityModule, activityProvider);

        this.shopServiceProvider = ShopServiceFactory.create(builder.shopInfoActivityModule);

        this.accountServiceProvider = AccountServiceFactory2.create(builder.shopInfoActivityModule);

        this.cartServiceProvider = CartServiceFactory.create(builder.shopInfoActivityModule);

        // ContentLoadingActivity, the superclass level, gets a no-op injector, so only the four
        // fields ShopInfoActivityMembersInjector names are set.
        this.membersInjector = ShopInfoActivityMembersInjector.create(MembersInjectors.<ContentLoadingActivity>noOp(), restaurantIdProvider, shopServiceProvider, accountServiceProvider, cartServiceProvider);
    }

    @Override
    public void inject(ShopInfoActivity target) {
        membersInjector.injectMembers(target);
    }

    public static final class Builder {
        private ShopInfoActivityModule shopInfoActivityModule;

        private Builder() {
        }

        public ShopInfoActivityComponent build() {
            if (shopInfoActivityModule == null) {
                throw new IllegalStateException("shopInfoActivity_DaggerModule must be set");
            }
            return new DaggerShopInfoActivityComponent(this);
        }

        public Builder shopInfoActivityModule(ShopInfoActivityModule shopInfoActivityModule) {
            // A null module is rejected here with NullPointerException. build separately rejects a
            // builder whose setter was never called.
            if (shopInfoActivityModule == null) {
                throw new NullPointerException("shopInfoActivity_DaggerModule");
            }
            this.shopInfoActivityModule = shopInfoActivityModule;
            return this;
        }
    }
}
