/*
 * Dagger module that provides OrderApi from an OKProvider hub bound to the Application at
 * construction. Each provideOrderBiz call goes through the hub's application scope using
 * createInstance, whereas AccountModule uses getSingleton.
 */
package me.ele.order.ui.detail.map;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;

@Module
public class OrderBizModule {
    private static transient IpChange $ipChange;

    protected final OKProvider serviceHub;

    static {
        ReportUtil.addClassCallTime(1871896471);
    }

    public OrderBizModule(Application application) {
        serviceHub = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public OrderApi provideOrderBiz() {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support reports a handler for this id, the call is dispatched
        // through $ipChange and the hub is not used.
        if (AndroidInstantRuntime.support(change, "40781")) {
            return (OrderApi) change.ipc$dispatch("40781", new Object[]{this});
        }
        return serviceHub.toApplicationScope().createInstance(OrderApi.class);
    }
}
