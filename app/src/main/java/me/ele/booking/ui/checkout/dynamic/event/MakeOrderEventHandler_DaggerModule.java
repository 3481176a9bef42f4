/*
 * Dagger module whose five provide methods each return the singleton held in the application scope
 * of one OKProvider. The constructor gets that provider from the Application, so the module must
 * be built with the Application before Dagger calls any provide method. Every method then resolves
 * its class through that same scope.
 */
package me.ele.booking.ui.checkout.dynamic.event;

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
public class MakeOrderEventHandler_DaggerModule {
    /**
     * Static hook shared by all instances. While it is null, the instanceof test fails and the
     * method runs its normal body.
     */
    public static transient volatile IpChange $ipChange;
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-869015050);
    }

    public MakeOrderEventHandler_DaggerModule(Application app) {
        this.oKProvider = OKProvider.getOrCreate(app);
    }

    @Provides
    public BookingBiz provideBookingBiz() {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            return (BookingBiz) $ipChange2.ipc$dispatch("88fcc4c3", new Object[]{this});
        }
        // The module caches nothing itself. Each call asks the scope again for the BookingBiz
        // singleton.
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
