/*
 * Dagger module that supplies OrderApi from a provider registry locked to the application. Each
 * provideOrderBiz call asks the registry's application scope to create the instance.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;

@Module
public class OrderBizModule2 {

    private static transient IpChange $ipChange;
    protected final OKProvider registry;

    static {
        ReportUtil.addClassCallTime(-750033173);
    }

    public OrderBizModule2(Application application) {
        // Built once per module; every provide call reads this registry.
        this.registry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public OrderApi provideOrderBiz() {
        IpChange ipChange = $ipChange;
        // If the runtime has a replacement registered under this method id, the call is forwarded
        // with this module as its only argument, and that result is returned.
        if (AndroidInstantRuntime.support(ipChange, "40461")) {
            return (OrderApi) ipChange.ipc$dispatch("40461", new Object[]{this});
        }
        return this.registry.toApplicationScope().createInstance(OrderApi.class);
    }
}
