/*
 * Supplies BookingBiz instances to Dagger by calling the module's provideBookingBiz() on every
 * get(); this class keeps no cached result. Both get() and create() first read the static
 * $ipChange field, and when it holds an instance they hand the call to its ipc$dispatch, skipping
 * the local logic.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.BookingBiz;

public final class MakeOrderValidateDialog2_DaggerModule_ProvideBookingBizFactory implements Factory<BookingBiz> {
    public static transient volatile IpChange $ipChange;
    /**
     * Set once in the constructor; every get() calls back into this same module.
     */
    private final MakeOrderValidateDialog2_DaggerModule module;

    static {
        // Runs once when the class is initialized, recording its load through ReportUtil under two
        // numeric ids.
        ReportUtil.addClassCallTime(655332885);
        ReportUtil.addClassCallTime(-1220739);
    }

    public MakeOrderValidateDialog2_DaggerModule_ProvideBookingBizFactory(MakeOrderValidateDialog2_DaggerModule module) {
        this.module = module;
    }

    @Override
    public BookingBiz get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.module.provideBookingBiz();
        }
        // The factory itself is the only dispatch argument, so the target can reach its module.
        return (BookingBiz) ipChange.ipc$dispatch("7990905e", new Object[]{this});
    }

    public static Factory<BookingBiz> create(MakeOrderValidateDialog2_DaggerModule module) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Factory) ipChange.ipc$dispatch("d195c54d", new Object[]{module});
        }
        // Each call builds a separate factory around the given module.
        return new MakeOrderValidateDialog2_DaggerModule_ProvideBookingBizFactory(module);
    }
}
