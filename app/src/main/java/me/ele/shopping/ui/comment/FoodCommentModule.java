/*
 * Dagger module that supplies ShopService by looking it up in the service registry reached from
 * the host activity's ServiceLocator.
 */
package me.ele.shopping.ui.comment;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopService;

@Module
public class FoodCommentModule {
    protected final ServiceLocator activityHolder;

    public FoodCommentModule(Activity host) {
        this.activityHolder = ServiceLocator.of(host);
    }

    @Provides
    public ShopService provideService() {
        // Each call repeats the registry lookup and casts the result to ShopService.
        return (ShopService) this.activityHolder.getServiceRegistry().getService(ShopService.class);
    }
}
