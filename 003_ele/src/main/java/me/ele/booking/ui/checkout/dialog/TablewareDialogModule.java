/*
 * Supplies the tableware dialog's CheckoutManager and OrderCache by looking each type up in the
 * registry of a ServiceLocator, which is taken from the Application once, at construction.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;

@Module
public class TablewareDialogModule {
    protected final ServiceLocator serviceManager;

    public TablewareDialogModule(Application application) {
        this.serviceManager = ServiceLocator.from(application);
    }

    @Provides
    public CheckoutManager provideBiz() {
        // The registry lookup is repeated on every provide call, and the result is cast to the
        // requested type.
        return (CheckoutManager) this.serviceManager.getRegistry().getService(CheckoutManager.class);
    }

    @Provides
    public OrderCache provideOrderCache() {
        return (OrderCache) this.serviceManager.getRegistry().getService(OrderCache.class);
    }
}
