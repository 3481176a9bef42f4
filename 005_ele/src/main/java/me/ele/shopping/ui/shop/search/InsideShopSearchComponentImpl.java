/*
 * Wires InsideShopSearchModule into provider factories and uses them to inject
 * InsideShopSearchActivity. The builder demands a module. initialize chains the activity provider
 * into the restaurant id provider, adds the cart config and user service providers, and wraps all
 * three in the members injector with a no-op base injector. None of these providers cache, so each
 * inject call asks the module again.
 */
package me.ele.shopping.ui.shop.search;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.CartConfig;
import me.ele.UserService;

public final class InsideShopSearchComponentImpl implements InsideShopSearchComponent {
    private Provider<Activity> activityProvider;

    private Provider<String> restaurantIdProvider;

    private Provider<CartConfig> cartConfigProvider;

    private Provider<UserService> userServiceProvider;

    private MembersInjector<InsideShopSearchActivity> membersInjector;

    private InsideShopSearchComponentImpl(InsideShopSearchComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static InsideShopSearchComponentBuilder builder() {
        return new InsideShopSearchComponentBuilder();
    }

    /**
     * activityProvider must exist before the restaurant id factory is created with it.
     */
    private void initialize(final InsideShopSearchComponentBuilder builder) {

        this.activityProvider = ActivityProviderFactory.create(builder.module);

        this.restaurantIdProvider = RestaurantIdProviderFactory.create(builder.module, activityProvider);

        this.cartConfigProvider = CartConfigProviderFactory.create(builder.module);

        this.userServiceProvider = UserServiceProviderFactory.create(builder.module);

        // The no-op injector means nothing extra is done for the BaseActivity part.
        this.membersInjector = InsideShopSearchActivityMembersInjector.create((MembersInjector) MembersInjectors.noOp(), restaurantIdProvider, cartConfigProvider, userServiceProvider);

    }

    @Override
    public void inject(InsideShopSearchActivity activity) {
        membersInjector.injectMembers(activity);
    }

    public static final class InsideShopSearchComponentBuilder {
        private InsideShopSearchModule module;

        private InsideShopSearchComponentBuilder() {
        }

        /**
         * Building without a module throws IllegalStateException. Passing null to module throws
         * NullPointerException straight away.
         */
        public InsideShopSearchComponent build() {
            if (module == null) {
                throw new IllegalStateException("insideShopSearchActivity_DaggerModule must be set");
            }
            return new InsideShopSearchComponentImpl(this);
        }

        public InsideShopSearchComponentBuilder module(InsideShopSearchModule module) {
            if (module == null) {
                throw new NullPointerException("insideShopSearchActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
