/*
 * Dagger module with one @Provides method that returns the BookingBiz singleton from the
 * application scope of an OKProvider fetched once in the constructor.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.booking.biz.biz.BookingBiz;
import me.ele.component2.OKProvider;

@dagger.Module
public class TyingSuperVIPHelper_DaggerModule {
    public static transient volatile IpChange $ipChange;
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-290015112);
    }

    public TyingSuperVIPHelper_DaggerModule(Application application) {
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public BookingBiz provideBookingBiz() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Looks the singleton up through the scope on every call; the module keeps no copy,
            // and any dispatch through $ipChange replaces this lookup.
            return this.oKProvider.toApplicationScope().getSingleton(BookingBiz.class);
        }
        return (BookingBiz) ipChange.ipc$dispatch("88fcc4c3", new Object[]{this});
    }
}
