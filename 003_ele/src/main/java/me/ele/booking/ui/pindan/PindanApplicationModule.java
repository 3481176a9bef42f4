/*
 * Dagger module for application-wide pindan bindings, backed by a ServiceLocator built from the
 * Application. It supplies PindanBiz from the biz services and PindanManager and CartService from
 * the local services, which are the three values PindanCartRestorer has injected.
 */
package me.ele.booking.ui.pindan;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.CartService;
import me.ele.ServiceLocator;
import me.ele.booking.biz.biz.PindanBiz;

@Module
public class PindanApplicationModule {

    protected final ServiceLocator serviceFactory;

    public PindanApplicationModule(Application app) {
        serviceFactory = ServiceLocator.create(app);
    }

    @Provides
    public PindanBiz provideBizService() {
        return (PindanBiz) serviceFactory.getServiceManager().getBizService(PindanBiz.class);
    }

    @Provides
    public PindanManager provideCart() {
        return (PindanManager) serviceFactory.getServiceManager().getLocalService(PindanManager.class);
    }

    @Provides
    public CartService provideCartStore() {
        return (CartService) serviceFactory.getServiceManager().getLocalService(CartService.class);
    }

}
