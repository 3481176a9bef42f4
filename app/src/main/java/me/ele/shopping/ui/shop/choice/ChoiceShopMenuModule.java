/*
 * Dagger module that supplies the shop id, the Fragment and the ShopDataService, each read through
 * a ServiceLocator built once from the constructor's fragment. The shop id is obtained by passing
 * the container a Factory that calls back into this module through MethodLookup and MethodInvoker.
 */
package me.ele.shopping.ui.shop.choice;

import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ServiceLocator;
import me.ele.MethodLookup;
import me.ele.MethodInvoker;
import me.ele.QualifierName;
import me.ele.shopping.biz.ShopDataService;

@Module
public class ChoiceShopMenuModule {
    protected final ServiceLocator fragmentHelper;

    public ChoiceShopMenuModule(Fragment fragment) {
        fragmentHelper = ServiceLocator.of(fragment);
    }

    @QualifierName(name = "shop_id")
    @Provides
    public String provideShopId(final Fragment fragment) {
        // The lookup is built from this module and a single Fragment parameter type, matching the
        // argument passed to MethodInvoker below.
        final MethodLookup method = MethodLookup.of(this, new Class[]{Fragment.class});
        // The container decides how the Factory's get() is used; the cast assumes it yields a
        // String.
        return (String) fragmentHelper.getContainer().provide(new Factory<String>() {
            @Override
            public String get() {
                return provide();
            }

            public String provide() {
                // Invoked with the fragment captured from this method's argument, not with the
                // holder's target.
                return (String) MethodInvoker.invoke(method, fragment);
            }
        });
    }

    @Provides
    public Fragment provideFragment() {
        // The cast throws ClassCastException if the holder's target is not a Fragment.
        return (Fragment) fragmentHelper.getHolder().getTarget();
    }

    @Provides
    public ShopDataService provideBiz() {
        return (ShopDataService) fragmentHelper.getContainer().getInstance(ShopDataService.class);
    }
}
