/*
 * Application-level Dagger module that resolves CheckoutManager and OrderCache from the registry
 * of a ServiceLocator built once from the Application.
 */
package me.ele.booking.ui.checkout;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;

@Module
public class CheckoutAppModule {

    protected final ServiceLocator locator;

    public CheckoutAppModule(Application context) {
        this.locator = ServiceLocator.of(context);
    }


    @Provides
    public CheckoutManager provideBiz() {
        return locator.getRegistry().get(CheckoutManager.class);
    }

    @Provides
    public OrderCache provideOrderCache() {
        return locator.getRegistry().get(OrderCache.class);
    }
}
