package me.ele.order.ui.rate;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderBizApi;

@Module
public class ApplicationOrderModule {
    protected final OKProvider registry;

    /**
     * Resolves OrderBizApi from the application's registry, so it is not tied to any activity.
     */
    public ApplicationOrderModule(Application application) {
        this.registry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public OrderBizApi provideOrderBiz() {
        return this.registry.toApplicationScope().createInstance(OrderBizApi.class);
    }
}
