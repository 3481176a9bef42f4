/*
 * Dagger module for the classic shop fragments that provides the hosting Fragment, the shop id
 * string qualified as "shop_id", and ShopDataService. All three are resolved through a
 * FragmentScope built from the fragment passed to the constructor, and the Factory classes in this
 * package delegate to these methods.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.v4.app.Fragment;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.FragmentScope;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.QualifierName;
import me.ele.shopping.biz.ShopDataService;

@dagger.Module
public class FragmentModule {
    protected final FragmentScope component;

    public FragmentModule(Fragment fragment) {
        this.component = FragmentScope.of(fragment);
    }

    @Provides
    @QualifierName("shop_id")
    public String provideShopId(final Fragment fragment) {
        // The shop id is not read from the fragment directly. A MethodLookup created on this
        // module for a Fragment parameter is invoked with the fragment inside a Factory, and
        // services().provide returns the resulting String.
        final MethodLookup lookup = MethodLookup.create(this, new Class[]{Fragment.class});
        return (String) this.component.services().provide(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(lookup, fragment);
            }
        });
    }

    @Provides
    public Fragment provideFragment() {
        // The fragment comes from the scope's owner; the constructor argument is kept only through
        // the scope.
        return (Fragment) this.component.getOwner().getFragment();
    }

    @Provides
    public ShopDataService provideShopService() {
        return (ShopDataService) this.component.services().get(ShopDataService.class);
    }
}
