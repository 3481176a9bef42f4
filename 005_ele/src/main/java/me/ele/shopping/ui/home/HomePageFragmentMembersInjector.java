/*
 * Fills a HomePageFragment's seven injected fields from seven providers after running the
 * BaseFragment superclass injector, calling each provider's get once per injection. The field
 * names do not follow the provider types, so the pairing below, not the names, decides which
 * service lands where; changing a field's type in the fragment means changing the matching line
 * here too.
 */
package me.ele.shopping.ui.home;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.ActivityRouter2;
import me.ele.BaseFragment;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.cart.CartManager;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;

public final class HomePageFragmentMembersInjector implements MembersInjector<HomePageFragment> {
    private final MembersInjector<BaseFragment> superInjector;
    private final Provider<Activity> activityProvider;
    private final Provider<UserService2> userService2Provider;
    private final Provider<ShopDataService> shopServiceProvider;
    private final Provider<ObjectUuidRegistry> shopHostProvider;
    private final Provider<UserService> userServiceProvider;
    private final Provider<CartManager> cartServiceProvider;
    private final Provider<ActivityRouter2> activityRouterProvider;

    public HomePageFragmentMembersInjector(
            MembersInjector<BaseFragment> superInjector,
            Provider<Activity> activityProvider,
            Provider<UserService2> userService2Provider,
            Provider<ShopDataService> shopServiceProvider,
            Provider<ObjectUuidRegistry> shopHostProvider,
            Provider<UserService> userServiceProvider,
            Provider<CartManager> cartServiceProvider,
            Provider<ActivityRouter2> activityRouterProvider) {
        // These asserts run only with JVM assertions enabled, so otherwise a null provider is
        // caught only on first use in injectMembers.
        assert superInjector != null;
        this.superInjector = superInjector;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert userService2Provider != null;
        this.userService2Provider = userService2Provider;
        assert shopServiceProvider != null;
        this.shopServiceProvider = shopServiceProvider;
        assert shopHostProvider != null;
        this.shopHostProvider = shopHostProvider;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
        assert cartServiceProvider != null;
        this.cartServiceProvider = cartServiceProvider;
        assert activityRouterProvider != null;
        this.activityRouterProvider = activityRouterProvider;
    }

    @Override
    public void injectMembers(HomePageFragment instance) {
        // Rejects a null fragment before any field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass fields are filled first, so the fragment's own fields are set after
        // BaseFragment's.
        superInjector.injectMembers(instance);
        instance.hostActivity = activityProvider.get();
        // homeDataManager receives the UserService2 instance.
        instance.homeDataManager = userService2Provider.get();
        instance.shopRepository = shopServiceProvider.get();
        // locationService receives the ObjectUuidRegistry from the shop host provider.
        instance.locationService = shopHostProvider.get();
        instance.loginSession = userServiceProvider.get();
        instance.cartManager = cartServiceProvider.get();
        // shopHistory receives the ActivityRouter2 instance.
        instance.shopHistory = activityRouterProvider.get();
    }

    /**
     * Static factory that forwards all eight arguments, in the same order, to the constructor.
     */
    public static MembersInjector<HomePageFragment> create(
            MembersInjector<BaseFragment> superInjector,
            Provider<Activity> activityProvider,
            Provider<UserService2> userService2Provider,
            Provider<ShopDataService> shopServiceProvider,
            Provider<ObjectUuidRegistry> shopHostProvider,
            Provider<UserService> userServiceProvider,
            Provider<CartManager> cartServiceProvider,
            Provider<ActivityRouter2> activityRouterProvider) {
        return new HomePageFragmentMembersInjector(
                superInjector,
                activityProvider,
                userService2Provider,
                shopServiceProvider,
                shopHostProvider,
                userServiceProvider,
                cartServiceProvider,
                activityRouterProvider);
    }
}
