/*
 * Provides an OrderApi for injection by asking the application-scope component holder to create an
 * instance of the OrderApi type. Unlike the singleton lookup in AccountModule, it calls
 * createInstance, so whether calls share one object depends on that holder.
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
public class BizModule {
    private static transient IpChange $ipChange;
    protected final OKProvider componentHolder;

    static {
        ReportUtil.addClassCallTime(1349222420);
    }

    public BizModule(Application application) {
        // ofApplicationLocked binds the holder to the given Application once, at construction.
        this.componentHolder = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public OrderApi provideBizService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39713")) {
            return (OrderApi) change.ipc$dispatch("39713", new Object[]{this});
        }
        return this.componentHolder.toApplicationScope().createInstance(OrderApi.class);
    }
}
