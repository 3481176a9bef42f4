/*
 * Supplies the OrderCache dependency to the OpenUrlEventHandler3 Dagger component. It builds an
 * OKProvider from the Application once, at construction, and asks that provider for an OrderCache
 * each time one is needed.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.booking.biz.OrderCache;
import me.ele.component2.OKProvider;

@dagger.Module
public class OpenUrlEventHandler3_DaggerModule {
    // Hot-patch hook; when set, calls are routed to the installed patch.
    public static transient volatile IpChange $ipChange;

    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(509472953);
    }

    public OpenUrlEventHandler3_DaggerModule(Application application) {
        // The provider is resolved once per module instance, and every provideOrderCache call
        // reuses it.
        this.oKProvider = OKProvider.getOrCreate(application);
    }


    @Provides
    public OrderCache provideOrderCache() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (OrderCache) change.ipc$dispatch("provideOrderCache.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
        }
        // Looks up OrderCache by its class in the provider's application scope.
        return oKProvider.toApplicationScope().getSingleton(OrderCache.class);
    }

}
