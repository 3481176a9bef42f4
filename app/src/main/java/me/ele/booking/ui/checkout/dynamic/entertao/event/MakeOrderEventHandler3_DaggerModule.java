/*
 * Supplies application-wide singletons to the make-order handler's dependency graph. The
 * constructor resolves one OKProvider for the Application. Every provide method asks that
 * provider's application scope for the singleton of its return type, so repeated calls return
 * whatever instance that scope keeps. Only provideBookingBiz checks the $ipChange hook first; the
 * other providers go straight to the lookup.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import me.ele.UserService;
import me.ele.service.cart.ServerCartService;
import me.ele.booking.ui.pindan.PindanServer;
import me.ele.service.address.AddressService;
import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.booking.biz.biz.BookingBiz;
import me.ele.component2.OKProvider;

@dagger.Module
public class MakeOrderEventHandler3_DaggerModule {
    /**
     * Resolved once per module and shared by all five provide methods.
     */
    public final OKProvider oKProvider;
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1051902028);
    }

    public MakeOrderEventHandler3_DaggerModule(Application application) {
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public BookingBiz provideBookingBiz() {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            return (BookingBiz)changeQuickRedirect.ipc$dispatch("88fcc4c3", new Object[]{this});
        }
        // A BookingBiz factory calls this method on every get.
        return this.oKProvider.toApplicationScope().getSingleton(BookingBiz.class);
    }

    @Provides
    public AddressService provideAddressService() {
        return oKProvider.toApplicationScope().getSingleton(AddressService.class);
    }

    @Provides
    public PindanServer providePindanServer() {
        return oKProvider.toApplicationScope().getSingleton(PindanServer.class);
    }

    @Provides
    public ServerCartService provideServerCartService() {
        return oKProvider.toApplicationScope().getSingleton(ServerCartService.class);
    }

    @Provides
    public UserService provideUserService() {
        return oKProvider.toApplicationScope().getSingleton(UserService.class);
    }
}
