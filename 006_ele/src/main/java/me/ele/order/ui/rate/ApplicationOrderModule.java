/*
 * Dagger module that resolves a ComponentHost from the Application at construction and serves
 * OrderBizApi by looking its class up in that host's registry on every provide call.
 */
package me.ele.order.ui.rate;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ComponentHost;
import me.ele.order.biz.OrderBizApi;

@Module
public class ApplicationOrderModule {
    protected final ComponentHost host;

    public ApplicationOrderModule(Application application) {
        this.host = ComponentHost.of(application);
    }

    @Provides
    public OrderBizApi provideOrderBiz() {
        return (OrderBizApi) this.host.registry().get(OrderBizApi.class);
    }
}
