/*
 * Injects a HomePageFragment with seven dependencies drawn from one HomePageModule: an Activity,
 * UserService2, ShopDataService, ObjectUuidRegistry, UserService, CartManager and ActivityRouter2.
 * The Builder takes the module, and build() rejects a missing one before calling the constructor.
 * initialize() then makes one provider per dependency from the module's factories and passes all
 * seven to HomePageFragmentMembersInjector.create. inject() runs the resulting injector on the
 * fragment.
 */
package me.ele.shopping.ui.home;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.ActivityRouter2;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.cart.CartManager;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;

public final class HomePageFragmentComponent implements HomePageComponent {
    private Provider<Activity> activityProvider;

    private Provider<UserService2> userProvider;

    private Provider<ShopDataService> bizProvider;

    private Provider<ObjectUuidRegistry> shopServiceProvider;

    private Provider<UserService> dataStoreProvider;

    private Provider<CartManager> cartProvider;

    private Provider<ActivityRouter2> controllerProvider;

    private MembersInjector<HomePageFragment> injector;

    private HomePageFragmentComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Every factory is created from the same builder.module, so all seven providers read from one
     * module instance.
     */
    private void initialize(final Builder builder) {
        this.activityProvider = HomePageModuleActivityFactory.create(builder.module);
        this.userProvider = HomePageModuleUserFactory.create(builder.module);
        this.bizProvider = HomePageModuleShopServiceFactory.create(builder.module);
        this.shopServiceProvider = HomePageModuleShopHostFactory.create(builder.module);
        this.dataStoreProvider = HomePageModuleUserServiceFactory.create(builder.module);
        this.cartProvider = HomePageModuleCartFactory.create(builder.module);
        this.controllerProvider = HomePageModuleActivityRouterFactory.create(builder.module);
        // The providers are passed in the order of create()'s parameters. The no-op parent means
        // fields declared in the fragment's superclasses are not injected by this component.
        this.injector =
                HomePageFragmentMembersInjector.create(
                        MembersInjectors.noOp(),
                        activityProvider,
                        userProvider,
                        bizProvider,
                        shopServiceProvider,
                        dataStoreProvider,
                        cartProvider,
                        controllerProvider);
    }

    @Override
    public void inject(HomePageFragment homePageFragment) {
        injector.injectMembers(homePageFragment);
    }

    public static final class Builder {
        private HomePageModule module;

        private Builder() {
        }

        /**
         * Throws IllegalStateException when no module was set; otherwise each call returns a new
         * component.
         */
        public HomePageComponent build() {
            if (module == null) {
                throw new IllegalStateException("homePageFragment_DaggerModule must be set");
            }
            return new HomePageFragmentComponent(this);
        }

        /**
         * Null is rejected immediately with NullPointerException instead of waiting for build();
         * returns this for chaining.
         */
        public Builder setModule(HomePageModule module) {
            if (module == null) {
                throw new NullPointerException("homePageFragment_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
