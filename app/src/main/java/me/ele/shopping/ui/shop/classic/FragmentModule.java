package me.ele.shopping.ui.shop.classic;

import androidx.fragment.app.Fragment;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.QualifierName;
import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopDataService;

/**
 * Dagger module bound to one fragment through its ServiceLocator. Services and the owner fragment come
 * from that locator.
 */
@dagger.Module
public class FragmentModule {
    protected final ServiceLocator component;

    public FragmentModule(Fragment fragment) {
        this.component = ServiceLocator.from(fragment);
    }

    @Provides
    @QualifierName("shop_id")
    public String provideShopId(final Fragment fragment) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Fragment.class});
        // The shop id is produced by a factory that invokes the lookup with the fragment passed
        // in.
        return (String) this.component.getRegistry().provide(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(lookup, fragment);
            }
        });
    }

    @Provides
    public Fragment provideFragment() {
        return (Fragment) this.component.getHost().getFragment();
    }

    @Provides
    public ShopDataService provideShopService() {
        // Returns whatever the locator's registry holds for ShopDataService.
        return (ShopDataService) this.component.getRegistry().get(ShopDataService.class);
    }
}
