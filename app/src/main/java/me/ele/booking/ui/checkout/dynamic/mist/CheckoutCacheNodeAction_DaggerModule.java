/*
 * Supplies the OrderCache that CheckoutCacheNodeAction receives. The constructor binds an
 * OKProvider to the given Application, and each request takes the cache from that provider's
 * application-scope singletons.
 */
package me.ele.booking.ui.checkout.dynamic.mist;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.booking.biz.OrderCache;
import me.ele.component2.OKProvider;

@Module
public class CheckoutCacheNodeAction_DaggerModule {

    public final OKProvider oKProvider;

    public CheckoutCacheNodeAction_DaggerModule(Application application) {
        oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public OrderCache provideOrderCache() {
        // Each call goes back to the provider; nothing is cached in this module.
        return oKProvider.toApplicationScope().getSingleton(OrderCache.class);
    }

}
