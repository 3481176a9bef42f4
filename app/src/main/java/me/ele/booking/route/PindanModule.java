/*
 * Supplies Dagger with a biz cart service, a PindanManager and a CartService, each fetched from
 * the application's ServiceLocator registry whenever a provider method runs.
 */
package me.ele.booking.route;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.CartService;
import me.ele.ServiceLocator;
import me.ele.booking.ui.pindan.PindanManager;

@Module
public class PindanModule {


    protected final ServiceLocator serviceManager;

    public PindanModule(Application application) {
        this.serviceManager = ServiceLocator.from(application);
    }

    @Provides
    public me.ele.booking.biz.biz.CartService provideBizService() {
        // The fully qualified type keeps this biz CartService apart from the imported
        // me.ele.CartService, and the cast turns the getBiz result into that type.
        return (me.ele.booking.biz.biz.CartService) this.serviceManager.registry().getBiz(me.ele.booking.biz.biz.CartService.class);
    }

    @Provides
    public PindanManager providePindanManager() {
        return this.serviceManager.registry().getService(PindanManager.class);
    }

    @Provides
    public CartService provideCartService() {
        return this.serviceManager.registry().getService(CartService.class);
    }
}
