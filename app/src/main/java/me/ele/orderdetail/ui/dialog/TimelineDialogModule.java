/*
 * Dagger module that supplies OrderApi to the timeline dialog through an OKProvider bound to the
 * application.
 */
package me.ele.orderdetail.ui.dialog;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.orderdetail.a.OrderApi;

@Module
public class TimelineDialogModule {
    protected final OKProvider registry;

    public TimelineDialogModule(Application application) {
        // The provider is fetched once per module; every later OrderApi request goes through it.
        registry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public OrderApi provideOrderDetailService() {
        // Each call asks the provider's application scope for an instance again; this method does
        // no caching of its own.
        return registry.toApplicationScope().createInstance(OrderApi.class);
    }
}
