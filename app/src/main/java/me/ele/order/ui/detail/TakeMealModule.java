/*
 * Dagger module that supplies OrderApi instances through an OKProvider bound to the application;
 * provideOrderService creates one from the provider's application scope unless the instant-runtime
 * hook handles the call.
 */
package me.ele.order.ui.detail;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;

@Module
public class TakeMealModule {
    private static transient IpChange $ipChange;
protected final OKProvider holder;

    static {
        ReportUtil.addClassCallTime(563678277);
    }

    public TakeMealModule(Application application) {
       holder = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public OrderApi provideOrderService() {
        IpChange ipChange1 = $ipChange;
        // The check is inverted compared with the other classes: the normal body runs when the
        // hook does not support this id.
        if (!AndroidInstantRuntime.support(ipChange1, "41198")) {
            return holder.toApplicationScope().createInstance(OrderApi.class);
        } else {
            return (OrderApi) ipChange1.ipc$dispatch("41198", new Object[]{this});
        }
    }

}
