/*
 * Dagger module for the home page fragment that provides host and service objects from that
 * fragment's service locator. The user service, cart manager, router and object-uuid registry come
 * from registry get, while the second user service and shop data service come from registry
 * create. The activity comes from the fragment host.
 */
package me.ele.shopping.ui.home;

import android.app.Activity;
import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.ele.ActivityRouter2;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.cart.CartManager;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;

@Module
public class HomePageModule {

    protected final ServiceLocator locator;

    /**
     * Binds the locator to this fragment, so the host activity below is the one this fragment is
     * attached to.
     */
    public HomePageModule(Fragment fragment) {
        this.locator = ServiceLocator.forFragment(fragment);
    }

    @Provides
    public Activity provideActivity() {
        // The host value is cast, so a host that is not an Activity fails here with a
        // ClassCastException.
        return (Activity) locator.host().getActivity();
    }

    @Provides
    public CartManager provideCartService() {
        return (CartManager) locator.registry().get(CartManager.class);
    }

    @Provides
    public UserService provideUserService() {
        return (UserService) locator.registry().get(UserService.class);
    }

    @Provides
    public UserService2 provideUserService2() {
        return (UserService2) locator.registry().create(UserService2.class);
    }

    @Provides
    public ActivityRouter2 provideActivityRouter() {
        return (ActivityRouter2) locator.registry().get(ActivityRouter2.class);
    }

    @Provides
    public ObjectUuidRegistry provideShopHost() {
        return (ObjectUuidRegistry) locator.registry().get(ObjectUuidRegistry.class);
    }

    @Provides
    public ShopDataService provideShopService() {
        return (ShopDataService) locator.registry().create(ShopDataService.class);
    }
}
