/*
 * Supplies OrderCache to the MakeOrderData component by asking the application scope of an
 * OKProvider, obtained for the given Application, for its OrderCache singleton.
 */
package me.ele.booking.ui.checkout.dynamic.model.makeorder;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.booking.biz.OrderCache;
import me.ele.component2.OKProvider;

@dagger.Module
public class MakeOrderData_DaggerModule {
    // Hot-patch hook: when set, each method hands its call to it instead of running its own body.
    public static transient volatile IpChange $ipChange;

    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(1100436924);
    }

    public MakeOrderData_DaggerModule(Application application) {
        // The provider is fetched once, when the module is built, and every later
        // provideOrderCache call reuses it.
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public OrderCache provideOrderCache() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (OrderCache) ipChange.ipc$dispatch("provideOrderCache.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
        }
        // The lookup is repeated on each call; the module never stores the returned cache itself.
        return oKProvider.toApplicationScope().getSingleton(OrderCache.class);
    }
}
