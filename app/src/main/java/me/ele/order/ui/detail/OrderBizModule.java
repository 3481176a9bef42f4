/*
 * Dagger module that supplies OrderApi as a singleton from the application scope of an OKProvider
 * built around the Application passed to the constructor.
 */
package me.ele.order.ui.detail;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.order.biz.OrderApi;

@dagger.Module
public class OrderBizModule {
    static transient private IpChange $ipChange;
    protected final me.ele.component2.OKProvider contextHolder;

    static {
        ReportUtil.addClassCallTime(-1641175254);
    }

    public OrderBizModule(Application application) {
        // Built once per module instance; provideOrderBiz reads it on each call.
        contextHolder = me.ele.component2.OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public OrderApi provideOrderBiz() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39705")) {
            return (OrderApi) ipChange.ipc$dispatch("39705", new Object[]{this});
        } else {
            // Each call asks the application scope again rather than caching the OrderApi in this
            // module.
            return contextHolder.toApplicationScope().getSingleton(OrderApi.class);
        }
    }
}
