/*
 * Dagger module for the delivery-time dialog that hands out BookingBiz and UserService by fetching
 * application-scope singletons from an OKProvider made from the given Application.
 * DaggerDeliveryTimeSelectionDialog2_DaggerComponent calls only provideBookingBiz, through its
 * factory.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import me.ele.UserService;
import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.booking.biz.biz.BookingBiz;
import me.ele.component2.OKProvider;

@Module
public class DeliveryTimeSelectionDialog2_DaggerModule {
    // Set by the hot-patch runtime; when non-null, calls are routed to the patch.
    public static transient volatile IpChange $ipChange;
    /**
     * Built from an Application, so the module holds no activity; it is created once per module
     * and shared by both provide methods.
     */
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-1750291826);
    }

    public DeliveryTimeSelectionDialog2_DaggerModule(Application application) {
        oKProvider = OKProvider.ofApplication(application);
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
    public UserService provideUserService() {
        return oKProvider.toApplicationScope().getSingleton(UserService.class);
    }
}
