/*
 * Dagger module for the order-validation dialog that gives BookingBiz and UserService as
 * application-scope singletons, looked up through an OKProvider made from the Application passed
 * to the constructor. It has the same shape as DeliveryTimeSelectionDialog2_DaggerModule.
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
public class MakeOrderValidateDialog2_DaggerModule {
    // Set by the hot-patch runtime; when non-null, calls are routed to the patch.
    public static transient volatile IpChange $ipChange;
    /**
     * Created once in the constructor and shared by both provide methods; it holds the Application
     * rather than an activity.
     */
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(1233141913);
    }

    public MakeOrderValidateDialog2_DaggerModule(Application application) {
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
