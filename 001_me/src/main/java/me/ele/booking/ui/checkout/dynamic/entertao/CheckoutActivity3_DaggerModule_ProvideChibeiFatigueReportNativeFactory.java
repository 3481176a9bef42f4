/*
 * Exposes CheckoutActivity3_DaggerModule's provideChibeiFatigueReportNative as a Dagger Factory of
 * ChibeiFatigueReportNative. The component obtains a factory through create with its module, then
 * calls get whenever it needs the value, and get forwards each time to the module. This class
 * stores no instance of its own.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.ui.checkout.dynamic.ut.ChibeiFatigueReportNative;

public final class CheckoutActivity3_DaggerModule_ProvideChibeiFatigueReportNativeFactory implements Factory<ChibeiFatigueReportNative> {
    public static transient volatile IpChange $ipChange;
    /**
     * Set in the static block from desiredAssertionStatus; when true, the constructor skips its
     * null check.
     */
    private static final boolean $assertionsOff;
    private final CheckoutActivity3_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1417579420);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !CheckoutActivity3_DaggerModule_ProvideChibeiFatigueReportNativeFactory.class.desiredAssertionStatus();
    }

    public CheckoutActivity3_DaggerModule_ProvideChibeiFatigueReportNativeFactory(CheckoutActivity3_DaggerModule checkoutActivity3_DaggerModule) {
        // A null module is rejected with AssertionError only while assertions are enabled.
        // Otherwise it is accepted, and the first get then throws a NullPointerException.
        if ($assertionsOff || checkoutActivity3_DaggerModule != null) {
            this.module = checkoutActivity3_DaggerModule;
            return;
        }
        throw new AssertionError();
    }

    @Override // javax.inject.Provider
    public ChibeiFatigueReportNative get() {
        IpChange ipChange = $ipChange;
        // If $ipChange is set, the call goes through ipc$dispatch and its result is cast to the
        // return type.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideChibeiFatigueReportNative() : (ChibeiFatigueReportNative) ipChange.ipc$dispatch("get.()Lme/ele/booking/ui/checkout/dynamic/ut/ChibeiFatigueReportNative;", new Object[]{this});
    }

    public static Factory<ChibeiFatigueReportNative> create(CheckoutActivity3_DaggerModule checkoutActivity3_DaggerModule) {
        IpChange ipChange = $ipChange;
        // Builds a fresh factory bound to the given module.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new CheckoutActivity3_DaggerModule_ProvideChibeiFatigueReportNativeFactory(checkoutActivity3_DaggerModule) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/CheckoutActivity3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{checkoutActivity3_DaggerModule});
    }
}
