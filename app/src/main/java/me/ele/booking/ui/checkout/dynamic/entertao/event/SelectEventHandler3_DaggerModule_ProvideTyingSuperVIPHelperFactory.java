/*
 * Adapts provideTyingSuperVIPHelper of SelectEventHandler3_DaggerModule to a Dagger Factory.
 * DaggerSelectEventHandler3_DaggerComponent creates one in initialize and gives it to the members
 * injector as its Provider. Each get forwards to the module without caching, so every injection
 * does a fresh application-scope lookup. Both methods pass the call to $ipChange when that hook is
 * set.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.ui.checkout.dynamic.event.helper.TyingSuperVIPHelper;

public final class SelectEventHandler3_DaggerModule_ProvideTyingSuperVIPHelperFactory implements Factory<TyingSuperVIPHelper> {
    /**
     * Stored without a null check; a null module fails only when get is called.
     */
    private final SelectEventHandler3_DaggerModule module;
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(719345547);
        ReportUtil.addClassCallTime(-1220739);
    }

    public SelectEventHandler3_DaggerModule_ProvideTyingSuperVIPHelperFactory(SelectEventHandler3_DaggerModule selectEventHandler3_DaggerModule) {
        this.module = selectEventHandler3_DaggerModule;
    }

    @Override
    public TyingSuperVIPHelper get() {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            return (TyingSuperVIPHelper)changeQuickRedirect.ipc$dispatch("4e740bf1", new Object[]{this});
        }
        return this.module.provideTyingSuperVIPHelper();
    }

    public static Factory<TyingSuperVIPHelper> create(SelectEventHandler3_DaggerModule selectEventHandler3_DaggerModule) {
        IpChange changeQuickRedirect = $ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            return (Factory)changeQuickRedirect.ipc$dispatch("5c75751a", new Object[]{selectEventHandler3_DaggerModule});
        }
        return new SelectEventHandler3_DaggerModule_ProvideTyingSuperVIPHelperFactory(selectEventHandler3_DaggerModule);
    }
}
