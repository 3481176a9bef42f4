/*
 * Supplies OrderCache by fetching the application-scoped singleton through an OKProvider obtained
 * from the Application.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.booking.biz.OrderCache;
import me.ele.component2.OKProvider;

@Module
public class TablewareDialogWithShopDecide2_DaggerModule {
    public static transient volatile IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(-1064573582);
    }
    public final OKProvider oKProvider;

    public TablewareDialogWithShopDecide2_DaggerModule(Application application) {
        // The OKProvider is resolved in the constructor, so an Application must be at hand when
        // the module is built.
        oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public OrderCache provideOrderCache() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (OrderCache) ipChange.ipc$dispatch("provideOrderCache.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
        }

        // Repeated calls go back to the application scope rather than caching the result in the
        // module.
        return oKProvider.toApplicationScope().getSingleton(OrderCache.class);
    }
}
