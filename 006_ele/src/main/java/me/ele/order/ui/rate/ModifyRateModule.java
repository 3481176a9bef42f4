/*
 * Fragment-level counterpart of ApplicationOrderModule: the ComponentHost comes from the Fragment,
 * and OrderBizApi is looked up in its registry on each provide call.
 */
package me.ele.order.ui.rate;

import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.ele.ComponentHost;
import me.ele.order.biz.OrderBizApi;

@Module
public class ModifyRateModule {
    protected final ComponentHost host;

    public ModifyRateModule(Fragment fragment) {
        this.host = ComponentHost.of(fragment);
    }

    @Provides
    public OrderBizApi provideOrderBiz() {
        return (OrderBizApi) this.host.registry().get(OrderBizApi.class);
    }
}
