/*
 * Gives WMGeneralUpdateEventHandler its OrderCache by asking the Application's OKProvider,
 * switched to application scope, for the OrderCache singleton.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.booking.biz.OrderCache;
import me.ele.component2.OKProvider;

@dagger.Module
public class WMGeneralUpdateEventHandler_DaggerModule {
    public static transient volatile IpChange $ipChange;
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-560855636);
    }

    public WMGeneralUpdateEventHandler_DaggerModule(Application app) {
        // The OKProvider is fetched once per module instance and reused by each provideOrderCache
        // call that follows.
        this.oKProvider = OKProvider.getOrCreate(app);
    }

    @Provides
    public OrderCache provideOrderCache() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? (OrderCache) this.oKProvider.toApplicationScope().getSingleton(OrderCache.class) : (OrderCache) ipChange.ipc$dispatch("provideOrderCache.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
    }
}
