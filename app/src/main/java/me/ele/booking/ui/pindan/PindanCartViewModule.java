/*
 * Module that supplies PindanCartView with a PindanManager and a UserService. Both are fetched by
 * class key from the application ServiceLocator's manager each time they are provided.
 */
package me.ele.booking.ui.pindan;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;

@Module
public class PindanCartViewModule {
    protected final ServiceLocator provider;

    public PindanCartViewModule(Application app) {
        this.provider = ServiceLocator.of(app);
    }

    @Provides
    public PindanManager provideCart() {
        return (PindanManager) this.provider.getManager().getService(PindanManager.class);
    }

    @Provides
    public UserService provideCartService() {
        return (UserService) this.provider.getManager().getService(UserService.class);
    }
}
