package me.ele.orderdetail.ui.dialog;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.orderdetail.a.OrderApi;

@Module
public class TimelineDialogModule {
    protected final OkProvider registry;

    public TimelineDialogModule(Application application) {
        registry = OkProvider.ofApplicationLocked(application);
    }

    /**
     * Runs on every injection with no caching here, so instance lifetime is decided by the
     * registry call.
     */
    @Provides
    public OrderApi provideOrderDetailService() {
        return registry.toApplicationScope().getNewInstance(OrderApi.class);
    }
}
