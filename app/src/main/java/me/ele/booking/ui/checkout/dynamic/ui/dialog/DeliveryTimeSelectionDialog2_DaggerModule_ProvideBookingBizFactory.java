/*
 * Provider adapter over DeliveryTimeSelectionDialog2_DaggerModule.provideBookingBiz.
 * DaggerDeliveryTimeSelectionDialog2_DaggerComponent uses it as the source that the members
 * injector pulls from. It holds the module and forwards each get() call without caching, so every
 * injection triggers another singleton lookup in the module.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.BookingBiz;

public final class DeliveryTimeSelectionDialog2_DaggerModule_ProvideBookingBizFactory implements Factory<BookingBiz> {
    // Set by the hot-patch runtime; when non-null, calls are routed to the patch.
    public static transient volatile IpChange $ipChange;
    private final DeliveryTimeSelectionDialog2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-898115136);
        ReportUtil.addClassCallTime(-1220739);
    }

    public DeliveryTimeSelectionDialog2_DaggerModule_ProvideBookingBizFactory(DeliveryTimeSelectionDialog2_DaggerModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public BookingBiz get() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (BookingBiz) ipChange.ipc$dispatch("7990905e", new Object[]{this});
        }
        // Nothing is memoized here: two get() calls make two module calls, and both go to the same
        // application-scope getSingleton lookup.
        return this.module.provideBookingBiz();
    }

    @SuppressWarnings("unchecked")
    public static Factory<BookingBiz> create(DeliveryTimeSelectionDialog2_DaggerModule module) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Factory<BookingBiz>) ipChange.ipc$dispatch("eb2f8538", new Object[]{module});
        }
        return new DeliveryTimeSelectionDialog2_DaggerModule_ProvideBookingBizFactory(module);
    }
}
