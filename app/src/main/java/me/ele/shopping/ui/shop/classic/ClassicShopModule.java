/*
 * Dagger module for the classic shop page that supplies the fragment, a "shop_id" string, a
 * CartService and a ShopDataService. Every value is read from one ServiceLocator, which the
 * constructor derives from the fragment it is given. Each ClassicShopModule…Factory class in this
 * package wraps one of these provide methods.
 */
package me.ele.shopping.ui.shop.classic;

import androidx.fragment.app.Fragment;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.CartService;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.QualifierName;
import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopDataService;

@dagger.Module
public class ClassicShopModule {

    /**
     * All provide methods read from this locator. It is fixed at construction, so it keeps
     * pointing at the constructor's fragment even when a different fragment is passed to
     * provideShopId.
     */
    protected final ServiceLocator componentHolder;

    public ClassicShopModule(Fragment fragment) {
        this.componentHolder = ServiceLocator.from(fragment);
    }

    @Provides
    @QualifierName(value = "shop_id")
    public String provideShopId(final Fragment fragment) {
        // The lookup is built once per call. It comes from this module with a single Fragment
        // parameter type, and the anonymous factory below captures it together with the fragment.
        // MethodInvoker runs it only when that factory's get() is called.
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
    public CartService provideCartService() {
        // This uses the registry's get, while provideShopBiz uses getService. A result of another
        // type makes the cast throw ClassCastException.
        return (CartService) componentHolder.getRegistry().get(CartService.class);
    }

    @Provides
    public ShopDataService provideShopBiz() {
        return (ShopDataService) componentHolder.getRegistry().getService(ShopDataService.class);
    }
}
