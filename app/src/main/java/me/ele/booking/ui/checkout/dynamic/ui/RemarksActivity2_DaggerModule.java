/*
 * Dagger module that supplies BookingBiz, OrderCache and UserService to the remarks activity's
 * graph. Each provide method looks its type up with getSingleton in the application scope of one
 * OKProvider, which is built from the Activity passed to the constructor.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import me.ele.UserService;
import me.ele.booking.biz.OrderCache;
import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.booking.biz.biz.BookingBiz;
import me.ele.component2.OKProvider;

@Module
public class RemarksActivity2_DaggerModule {
    // Set by the hot-patch runtime; when non-null, calls are routed to the patch.
    public static transient volatile IpChange $ipChange;
    /**
     * Built once in the constructor and used by every provide method, so the Activity only anchors
     * the lookup; the returned objects come from the application scope, not from the activity.
     */
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-164787706);
    }

    public RemarksActivity2_DaggerModule(Activity activity) {
        oKProvider = OKProvider.ofActivity(activity);
    }

    @Provides
    public BookingBiz provideBookingBiz() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (BookingBiz) ipChange.ipc$dispatch("88fcc4c3", new Object[]{this});
        }
        return this.oKProvider.toApplicationScope().getSingleton(BookingBiz.class);
    }

    @Provides
    public OrderCache provideOrderCache() {
        return oKProvider.toApplicationScope().getSingleton(OrderCache.class);
    }

    @Provides
    public UserService provideUserService() {
        return oKProvider.toApplicationScope().getSingleton(UserService.class);
    }
}
