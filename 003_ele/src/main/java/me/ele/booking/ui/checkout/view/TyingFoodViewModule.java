/*
 * A Dagger module that builds one ServiceLocator from the Application when constructed and
 * supplies CheckoutManager, CartService and ServerCartService to injection. Each provides method
 * looks its type up in the locator's service manager on every call.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.CartService;
import me.ele.ServiceLocator;
import me.ele.booking.biz.CheckoutManager;
import me.ele.service.cart.ServerCartService;

@Module
public class TyingFoodViewModule {

    protected final ServiceLocator serviceLocator;

    /**
     * The locator is created once here and shared by all three provides methods.
     */
    public TyingFoodViewModule(final Application application) {
        serviceLocator = ServiceLocator.create(application);
    }

    @Provides
    public CheckoutManager provideBiz() {
        return serviceLocator.getServiceManager().getService(CheckoutManager.class);
    }

    @Provides
    public CartService provideCartService() {
        return serviceLocator.getServiceManager().getService(CartService.class);
    }

    @Provides
    public ServerCartService provideCartApi() {
        return serviceLocator.getServiceManager().getService(ServerCartService.class);
    }

}
