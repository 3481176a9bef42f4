/*
 * Supplies application singletons to the select-event handler's graph. The constructor resolves an
 * OKProvider from the Application. Each provide method looks up its return type in that provider's
 * application scope. DaggerSelectEventHandler3_DaggerComponent reaches provideTyingSuperVIPHelper
 * through a generated factory.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import me.ele.booking.biz.OrderCache;
import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.booking.ui.checkout.dynamic.event.helper.TyingSuperVIPHelper;
import me.ele.component2.OKProvider;

@dagger.Module
public class SelectEventHandler3_DaggerModule {
    public final OKProvider oKProvider;
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1690662124);
    }

    /**
     * SelectEventHandler3_OKComponentBuilder passes the Application it reads from a WeakReference,
     * which may be null.
     */
    public SelectEventHandler3_DaggerModule(Application application) {
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public TyingSuperVIPHelper provideTyingSuperVIPHelper() {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            return (TyingSuperVIPHelper)changeQuickRedirect.ipc$dispatch("685b1fc7", new Object[]{this});
        }
        return this.oKProvider.toApplicationScope().getSingleton(TyingSuperVIPHelper.class);
    }

    @Provides
    public OrderCache provideOrderCache() {
        return oKProvider.toApplicationScope().getSingleton(OrderCache.class);
    }
}
