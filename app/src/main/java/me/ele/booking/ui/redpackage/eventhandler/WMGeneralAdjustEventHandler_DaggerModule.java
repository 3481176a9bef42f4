/*
 * Supplies the OrderCache for WMGeneralAdjustEventHandler injection by asking an OKProvider,
 * obtained from the given Application, for an application-scope singleton.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.booking.biz.OrderCache;
import me.ele.component2.OKProvider;

@dagger.Module
public class WMGeneralAdjustEventHandler_DaggerModule {
    public static transient volatile IpChange $ipChange;
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-555150938);
    }

    public WMGeneralAdjustEventHandler_DaggerModule(Application application) {
        // Looked up or created once per module instance and reused by every provideOrderCache()
        // call.
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public OrderCache provideOrderCache() {
        IpChange ipChange = $ipChange;
        // Unless $ipChange redirects it, each call goes back to the application scope instead of
        // keeping its own reference.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.oKProvider.toApplicationScope().getSingleton(OrderCache.class) : (OrderCache) ipChange.ipc$dispatch("provideOrderCache.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
    }
}
