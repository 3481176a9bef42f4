/*
 * Supplies the OrderCache binding for WMGeneralWritebackEventHandler's component by resolving it
 * through the application scope of an OKProvider obtained for the given Application.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.booking.biz.OrderCache;
import me.ele.component2.OKProvider;

@dagger.Module
public class WMGeneralWritebackEventHandler_DaggerModule {
    // Hotpatch hook; when set, calls are redirected through it.
    public static transient volatile IpChange $ipChange;

    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(131717999);
    }

    public WMGeneralWritebackEventHandler_DaggerModule(Application application) {
        // getOrCreate runs once per module instance, and every provideOrderCache call on this
        // module then reuses that provider.
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public OrderCache provideOrderCache() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (OrderCache) change.ipc$dispatch("provideOrderCache.()Lme/ele/booking/biz/OrderCache;",
                    new Object[]{this});
        }
        // Each call asks the application scope again; the module keeps no copy of the OrderCache
        // it returns.
        return oKProvider.toApplicationScope().getSingleton(OrderCache.class);
    }
}
