package me.ele.order.ui.rate;

import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderBizApi;

@Module
public class ModifyRateModule {
    protected final OKProvider registry;

    /**
     * The fragment only picks the registry. OrderBizApi is looked up in that registry on every
     * provide call.
     */
    public ModifyRateModule(Fragment fragment) {
        this.registry = OKProvider.getOrCreate(fragment);
    }

    @Provides
    public OrderBizApi provideOrderBiz() {
        return this.registry.createInstance(OrderBizApi.class);
    }
}
