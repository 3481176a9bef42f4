/*
 * Gives WMGeneralCloseEventHandler its OrderCache by asking the Application's OKProvider, switched
 * to application scope, for the OrderCache singleton.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.booking.biz.OrderCache;
import me.ele.component2.OKProvider;

@dagger.Module
public class WMGeneralCloseEventHandler_DaggerModule {
    public static transient volatile IpChange $ipChange;
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-1508899075);
    }

    public WMGeneralCloseEventHandler_DaggerModule(Application app) {
        // The OKProvider is fetched once here and reused by every provideOrderCache call on this
        // module instance.
        this.oKProvider = OKProvider.getOrCreate(app);
    }

    @Provides
    public OrderCache provideOrderCache() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? (OrderCache) this.oKProvider.toApplicationScope().getSingleton(OrderCache.class) : (OrderCache) ipChange.ipc$dispatch("provideOrderCache.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
    }
}
