/*
 * Injects the userService field of a ChibeiFatigueReportNative from a provider that is given once
 * at construction. Each injectMembers call asks the provider again.
 */
package me.ele.booking.ui.checkout.dynamic.ut;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;

public final class ChibeiFatigueReportNative_MembersInjector implements MembersInjector<ChibeiFatigueReportNative> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final Provider<UserService> userServiceProvider;

    static {
        ReportUtil.addClassCallTime(-802995542);
        ReportUtil.addClassCallTime(9544392);
        $assertionsDisabled = (!ChibeiFatigueReportNative_MembersInjector.class.desiredAssertionStatus());
    }

    public ChibeiFatigueReportNative_MembersInjector(Provider<UserService> userServiceProvider) {
        // The provider is checked for null only when assertions are enabled for this class.
        if ($assertionsDisabled || userServiceProvider != null) {
            this.userServiceProvider = userServiceProvider;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public void injectMembers(ChibeiFatigueReportNative instance) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/ut/ChibeiFatigueReportNative;)V", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // This is the only field this injector sets, and there is no supertype injector to run
            // first.
            instance.userService = this.userServiceProvider.get();
        }
    }

    public static MembersInjector<ChibeiFatigueReportNative> create(Provider<UserService> userServiceProvider) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MembersInjector) change.ipc$dispatch("create.(Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{userServiceProvider});
        }
        return new ChibeiFatigueReportNative_MembersInjector(userServiceProvider);
    }
}
