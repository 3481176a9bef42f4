/*
 * Adapts provideBookingBiz of MakeOrderEventHandler3_DaggerModule to a Dagger Factory, so a
 * component can request a BookingBiz on demand. create wraps a module in a new factory. Each get
 * forwards to that module without caching, so it returns whatever the module's application scope
 * holds. Both methods pass the call to $ipChange when that hook is set.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.BookingBiz;

public final class MakeOrderEventHandler3_DaggerModule_ProvideBookingBizFactory implements Factory<BookingBiz> {
    /**
     * Neither create nor the constructor checks this for null; a null module shows up only as a
     * NullPointerException when get runs.
     */
    private final MakeOrderEventHandler3_DaggerModule module;
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2021342042);
        ReportUtil.addClassCallTime(-1220739);
    }

    public MakeOrderEventHandler3_DaggerModule_ProvideBookingBizFactory(MakeOrderEventHandler3_DaggerModule makeOrderEventHandler3_DaggerModule) {
        this.module = makeOrderEventHandler3_DaggerModule;
    }

    @Override
    public BookingBiz get() {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            return (BookingBiz)changeQuickRedirect.ipc$dispatch("7990905e", new Object[]{this});
        }
        return this.module.provideBookingBiz();
    }

    public static Factory<BookingBiz> create(MakeOrderEventHandler3_DaggerModule makeOrderEventHandler3_DaggerModule) {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            return (Factory)changeQuickRedirect.ipc$dispatch("da72d43e", new Object[]{makeOrderEventHandler3_DaggerModule});
        }
        return new MakeOrderEventHandler3_DaggerModule_ProvideBookingBizFactory(makeOrderEventHandler3_DaggerModule);
    }
}
