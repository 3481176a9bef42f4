/*
 * Dagger module that answers each binding by asking a ServiceLocator built from the constructor's
 * fragment. The fragment comes from the locator's fragment scope, and both services are fetched by
 * class from its registry. The shop id is resolved through the registry with a factory that
 * reflectively invokes a method looked up on this module.
 */
package me.ele.shopping.ui.shop.choice;

import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.UserService2;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.QualifierName;
import me.ele.ServiceLocator;

@Module
public class ChoiceShopRatingModule {
    protected final ServiceLocator injector;

    public ChoiceShopRatingModule(Fragment fragment) {
        this.injector = ServiceLocator.of(fragment);
    }

    @Provides
    public Fragment provideFragment() {
        return (Fragment) this.injector.getFragmentScope().get();
    }

    @Provides
    @QualifierName("shop_id")
    public String provideShopId(final Fragment fragment) {
        // The lookup targets this module with a single Fragment parameter; the factory invokes it
        // with the injected fragment when the registry resolves it.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Fragment.class});
        Factory<String> factory = new Factory<String>() {
            public String get() {
                return resolve();
            }

            public String resolve() {
                return (String) MethodInvoker.invoke(lookup, fragment);
            }
        };
        return (String) this.injector.getRegistry().resolve(factory);
    }

    @Provides
    public me.ele.shopping.biz.ShopDataService provideShopBiz() {
        return (me.ele.shopping.biz.ShopDataService) this.injector.getRegistry().getService(me.ele.shopping.biz.ShopDataService.class);
    }

    @Provides
    public UserService2 provideService() {
        return (UserService2) this.injector.getRegistry().getService(UserService2.class);
    }
}
