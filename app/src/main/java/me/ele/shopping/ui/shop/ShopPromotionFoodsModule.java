/*
 * Dagger module for the promotion foods screen. It resolves values through a ServiceLocator built
 * from the activity given to the constructor. The banner id and restaurant id are keyed strings:
 * the locator's runtime runs a Factory that invokes a MethodLookup for this module on the
 * activity. provideActivity returns the locator's host instance, and provideBizService asks the
 * runtime for the ShopDataService.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopDataService;

@dagger.Module
public class ShopPromotionFoodsModule {

    protected final ServiceLocator serviceManager;

    public ShopPromotionFoodsModule(Activity activity) {
        serviceManager = ServiceLocator.of(activity);
    }

    @Provides
    @ExtraKey("banner_id")
    public String provideBannerId(final Activity activity) {
        // The lookup is created per call and captured with the activity by the factory the runtime
        // executes.
        final MethodLookup finder = MethodLookup.find(this, new Class[]{Activity.class});
        return (String) serviceManager.getRuntime().execute(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(finder, activity);
            }
        });
    }

    @Provides
    @ExtraKey("restaurant_id")
    public String provideRestaurantId(final Activity activity) {
        final MethodLookup finder = MethodLookup.find(this, new Class[]{Activity.class});
        return (String) serviceManager.getRuntime().execute(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(finder, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) serviceManager.getHost().getInstance();
    }

    @Provides
    public ShopDataService provideBizService() {
        // The service is looked up by its class and cast to ShopDataService.
        return (ShopDataService) serviceManager.getRuntime().getService(ShopDataService.class);
    }
}
