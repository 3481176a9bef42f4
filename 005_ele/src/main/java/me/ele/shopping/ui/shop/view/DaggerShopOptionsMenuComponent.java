/*
 * Generated Dagger component that wires ShopOptionsMenuModule into ShopOptionsMenuDelegate. The
 * Builder requires a module. initialize wraps each of the module's four provide methods in a
 * factory, and those factories feed the members injector that inject uses. Providers are built
 * once per component, but each factory calls the module again on every get(), so nothing is cached
 * between injections.
 */
package me.ele.shopping.ui.shop.view;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartConfig;
import me.ele.UserService;
import me.ele.shopping.ui.shop.ShopFavoritePresenter;

public final class DaggerShopOptionsMenuComponent implements ShopOptionsMenuComponent {
    private Provider<Activity> activityProvider;
    private Provider<UserService> userManagerProvider;
    private Provider<CartConfig> favoriteManagerProvider;
    private Provider<ShopFavoritePresenter> shopDelegateProvider;
    private MembersInjector<ShopOptionsMenuDelegate> membersInjector;

    /**
     * Private, so instances come only from Builder.build, which has already checked that the
     * module is set.
     */
    private DaggerShopOptionsMenuComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: the four providers must exist before membersInjector is created, because
     * create takes them as arguments.
     */
    private void initialize(final Builder builder) {
        this.activityProvider =
                ShopOptionsMenuModule_ProvideActivityFactory.create(
                        builder.shopOptionsMenuDelegateModule);
        this.userManagerProvider =
                ShopOptionsMenuModule_ProvideUserManagerFactory.create(
                        builder.shopOptionsMenuDelegateModule);
        this.favoriteManagerProvider =
                ShopOptionsMenuModule_ProvideFavoriteManagerFactory.create(
                        builder.shopOptionsMenuDelegateModule);
        this.shopDelegateProvider =
                ShopOptionsMenuModule_ProvideShopDelegateFactory.create(
                        builder.shopOptionsMenuDelegateModule);
        this.membersInjector =
                ShopOptionsMenuDelegate_MembersInjector.create(
                        activityProvider,
                        userManagerProvider,
                        favoriteManagerProvider,
                        shopDelegateProvider);
    }

    @Override
    public void inject(ShopOptionsMenuDelegate target) {
        // Sets activity, userManager, favoriteManager and shopDelegate on target, overwriting any
        // earlier values.
        membersInjector.injectMembers(target);
    }

    public static final class Builder {
        private ShopOptionsMenuModule shopOptionsMenuDelegateModule;

        private Builder() {}

        public ShopOptionsMenuComponent build() {
            // Fails fast with IllegalStateException when the setter was never called, rather than
            // building factories around a null module.
            if (shopOptionsMenuDelegateModule == null) {
                throw new IllegalStateException("shopOptionsMenuDelegate_DaggerModule must be set");
            }
            return new DaggerShopOptionsMenuComponent(this);
        }

        public Builder setShopOptionsMenuDelegateModule(ShopOptionsMenuModule shopOptionsMenuDelegateModule) {
            // A null module is rejected at the setter, so the error points to the caller that
            // passed it.
            if (shopOptionsMenuDelegateModule == null) {
                throw new NullPointerException("shopOptionsMenuDelegate_DaggerModule");
            }
            this.shopOptionsMenuDelegateModule = shopOptionsMenuDelegateModule;
            return this;
        }
    }
}
