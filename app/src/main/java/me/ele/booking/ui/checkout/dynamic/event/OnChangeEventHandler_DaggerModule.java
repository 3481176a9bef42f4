/*
 * Supplies OrderCache to Dagger for OnChangeEventHandler, through an OKProvider obtained from the
 * Application when the module is constructed.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.booking.biz.OrderCache;
import me.ele.component2.OKProvider;

@dagger.Module
public class OnChangeEventHandler_DaggerModule {
    public static transient volatile IpChange $ipChange;


    static {
        ReportUtil.addClassCallTime(-535811931);
    }

    public final OKProvider oKProvider;


    /**
     * The OKProvider is fetched here, so the module needs its Application at construction, before
     * any provideOrderCache call.
     */
    public OnChangeEventHandler_DaggerModule(Application ctx) {
        oKProvider = OKProvider.getOrCreate(ctx);
    }


    @Provides
    public OrderCache provideOrderCache() {
        // Unless $ipChange answers instead, each call repeats the application-scope singleton
        // lookup; nothing is cached in the module.
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? (OrderCache) change.ipc$dispatch("provideOrderCache.()Lme/ele/booking/biz/OrderCache;",
                new Object[]{this}) : oKProvider.toApplicationScope().getSingleton(OrderCache.class);
    }
}
