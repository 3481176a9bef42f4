/*
 * Dagger module that supplies TyingSuperVIPHelper and OrderCache as singletons from the
 * application scope of one OKProvider, which the constructor gets from the Application. Both
 * provide methods read the same oKProvider field, so the module must be constructed before Dagger
 * resolves either type.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import me.ele.booking.biz.OrderCache;
import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.booking.ui.checkout.dynamic.event.helper.TyingSuperVIPHelper;
import me.ele.component2.OKProvider;

@dagger.Module
public class SelectEventHandler_DaggerModule {
    public static transient volatile IpChange $ipChange;
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-1238901128);
    }

    public SelectEventHandler_DaggerModule(Application app) {
        this.oKProvider = OKProvider.getOrCreate(app);
    }

    @Provides
    public TyingSuperVIPHelper provideTyingSuperVIPHelper() {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            // When the static hook is set, its dispatch result replaces the scope lookup and is
            // cast to the helper type.
            return (TyingSuperVIPHelper) $ipChange2.ipc$dispatch("685b1fc7", new Object[]{this});
        }
        return this.oKProvider.toApplicationScope().getSingleton(TyingSuperVIPHelper.class);
    }

    @Provides
    public OrderCache provideOrderCache() {
        return oKProvider.toApplicationScope().getSingleton(OrderCache.class);
    }
}
