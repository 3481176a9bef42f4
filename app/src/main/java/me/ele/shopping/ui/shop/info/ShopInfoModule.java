/*
 * Gives Dagger a UserService fetched from a ServiceLocator that the constructor builds once from
 * the Application.
 */
package me.ele.shopping.ui.shop.info;

import android.app.Application;

import dagger.Provides;

import me.ele.UserService;
import me.ele.ServiceLocator;

@dagger.Module
public class ShopInfoModule {
    protected final ServiceLocator serviceRegistry;

    public ShopInfoModule(final Application application) {
        serviceRegistry = ServiceLocator.create(application);
    }

    @Provides
    public UserService provideReportService() {
        // Each call repeats the registry lookup; the module caches nothing itself.
        return (UserService) serviceRegistry.getRegistry().getService(UserService.class);
    }

}
