/*
 * Dagger module for the shop rating view that supplies the fragment, a "shop_id" string, a
 * UserService2 and a ShopDataService. Every value comes from one ServiceLocator derived from the
 * constructor's fragment. Each ShopRatingModule…Factory class in this package wraps one of these
 * provide methods.
 */
package me.ele.shopping.ui.shop.classic;

import androidx.fragment.app.Fragment;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.QualifierName;
import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

@dagger.Module
public class ShopRatingModule {

    /**
     * Set once from the construction-time fragment and used by every provide method. A fragment
     * passed later to provideShopId does not change which locator is read.
     */
    protected final ServiceLocator componentHolder;

    public ShopRatingModule(Fragment fragment) {
        this.componentHolder = ServiceLocator.from(fragment);
    }

    @Provides
    @QualifierName(value = "shop_id")
    public String provideShopId(final Fragment fragment) {
        // A fresh lookup is taken from this module and the Fragment parameter type on each call.
        // The anonymous factory captures both the lookup and the fragment, and invokes them
        // through MethodInvoker only when its get() is called by the registry.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Fragment.class});
        return (String) componentHolder.getRegistry().provide(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(lookup, fragment);
            }
        });
    }

    @Provides
    public Fragment provideFragment() {
        return (Fragment) componentHolder.getHost().getFragment();
    }

    @Provides
    public UserService2 provideUserService() {
        // A registry result that is not a UserService2 makes this cast throw ClassCastException.
        return (UserService2) componentHolder.getRegistry().getService(UserService2.class);
    }

    @Provides
    public ShopDataService provideShopBiz() {
        return (ShopDataService) componentHolder.getRegistry().getService(ShopDataService.class);
    }

}
