/*
 * Dagger module that supplies OrderApi. The constructor takes the application-locked registry from
 * OKProvider once. Each provideOrderBiz call then asks that registry's application scope to create
 * an OrderApi.
 */
package me.ele.order.ui;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;

@Module
public class OrderDetailMenuContainer2Module {
    private static transient IpChange $ipChange;

    protected final OKProvider registry;

    static {
        ReportUtil.addClassCallTime(1160652632);
    }

    public OrderDetailMenuContainer2Module(Application application) {
        // The Application passed in here decides which registry every later provide call uses.
        registry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public OrderApi provideOrderBiz() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41706")) {
            return (OrderApi) ipChange.ipc$dispatch("41706", new Object[]{this});
        }
        // The registry's application scope builds a new OrderApi on each call.
        return registry.toApplicationScope().createInstance(OrderApi.class);
    }
}
