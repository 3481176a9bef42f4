/*
 * Gives WMGeneralReloadEventHandler its OrderCache by asking the Application's OKProvider,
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
public class WMGeneralReloadEventHandler_DaggerModule {
    public static transient volatile IpChange $ipChange;
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-881047844);
    }

    public WMGeneralReloadEventHandler_DaggerModule(Application app) {
        // The OKProvider is looked up once per module instance and shared by every later
        // provideOrderCache call.
        this.oKProvider = OKProvider.getOrCreate(app);
    }

    @Provides
    public OrderCache provideOrderCache() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? (OrderCache) this.oKProvider.toApplicationScope().getSingleton(OrderCache.class) : (OrderCache) ipChange.ipc$dispatch("provideOrderCache.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
    }
}
