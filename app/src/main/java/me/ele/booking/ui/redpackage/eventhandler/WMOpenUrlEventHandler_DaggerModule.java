/*
 * Supplies the OrderCache binding for WMOpenUrlEventHandler's component by looking it up in the
 * application scope of an OKProvider obtained for the given Application.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.booking.biz.OrderCache;
import me.ele.component2.OKProvider;

@dagger.Module
public class WMOpenUrlEventHandler_DaggerModule {
    // Hotpatch hook; when set, calls are redirected through it.
    public static transient volatile IpChange $ipChange;

    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(431136568);
    }

    public WMOpenUrlEventHandler_DaggerModule(Application application) {
        // The provider is fetched once here, and every later provideOrderCache call on this module
        // shares it.
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public OrderCache provideOrderCache() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (OrderCache) change.ipc$dispatch("provideOrderCache.()Lme/ele/booking/biz/OrderCache;",
                    new Object[]{this});
        }
        // The application scope is consulted on each call; this module stores no OrderCache of its
        // own.
        return oKProvider.toApplicationScope().getSingleton(OrderCache.class);
    }
}
