/*
 * Provides three services to the component, each looked up as a singleton of its class in the
 * application scope of the one OKProvider kept in oKProvider. The provider is obtained once in the
 * constructor and reused by every @Provides method. Unlike the other two, provideUserService has
 * no $ipChange check and always runs its own lookup.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import me.ele.UserService;
import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.booking.biz.biz.BookingBiz;
import me.ele.component2.OKProvider;
import me.ele.service.booking.BookingApi;

/**
 * Supplies BookingBiz and BookingApi by looking them up through the OKProvider bound to the
 * Application passed to the constructor.
 */
@dagger.Module
public class DirectPayHelper2_DaggerModule {
    public static transient volatile IpChange $ipChange;
    /**
     * Each provide method goes back through this scope on every call; nothing is cached in the
     * module itself.
     */
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(474249504);
    }

    public DirectPayHelper2_DaggerModule(Application application) {
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public BookingBiz provideBookingBiz() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.oKProvider.toApplicationScope().getSingleton(BookingBiz.class);
        }
        return (BookingBiz) ipChange.ipc$dispatch("88fcc4c3", new Object[]{this});
    }

    @Provides
    public BookingApi providePayService() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.oKProvider.toApplicationScope().getSingleton(BookingApi.class);
        }
        return (BookingApi) ipChange.ipc$dispatch("c58ebf25", new Object[]{this});
    }

    @Provides
    public UserService provideUserService() {
        return oKProvider.toApplicationScope().getSingleton(UserService.class);
    }
}
