/*
 * Dagger factory that yields TyingSuperVIPHelper by calling the bound module's
 * provideTyingSuperVIPHelper on each get. The create method and the constructor only store the
 * module, so the factory must be given a non-null module. Otherwise, when no hook is set, get
 * throws a NullPointerException on the module call.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.ui.checkout.dynamic.event.helper.TyingSuperVIPHelper;

public final class SelectEventHandler_DaggerModule_ProvideTyingSuperVIPHelperFactory implements Factory<TyingSuperVIPHelper> {
    public static transient volatile IpChange $ipChange;
    private final SelectEventHandler_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-923705833);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override // javax.inject.Provider
    public TyingSuperVIPHelper get() {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            // A set hook answers get itself, so the module is not consulted at all in that case.
            return (TyingSuperVIPHelper) $ipChange2.ipc$dispatch("4e740bf1", new Object[]{this});
        }
        return this.module.provideTyingSuperVIPHelper();
    }

    public SelectEventHandler_DaggerModule_ProvideTyingSuperVIPHelperFactory(SelectEventHandler_DaggerModule module2) {
        this.module = module2;
    }

    public static Factory<TyingSuperVIPHelper> create(SelectEventHandler_DaggerModule module2) {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            // The hook, when set, returns the factory instead of a new one wrapping module2.
            return (Factory) $ipChange2.ipc$dispatch("f3e6108e", new Object[]{module2});
        }
        return new SelectEventHandler_DaggerModule_ProvideTyingSuperVIPHelperFactory(module2);
    }
}
