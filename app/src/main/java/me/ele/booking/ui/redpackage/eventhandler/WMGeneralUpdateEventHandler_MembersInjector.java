/*
 * Fills the injectable fields of a WMGeneralUpdateEventHandler. It first runs the injector for the
 * EventHandler supertype, then sets orderCache from the provider. Both collaborators are fixed at
 * construction, usually through create(). One injector can serve many instances, and it asks the
 * provider afresh for each one.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;
import me.ele.component.magex2.events.EventHandler;

public final class WMGeneralUpdateEventHandler_MembersInjector implements MembersInjector<WMGeneralUpdateEventHandler> {
    // Hotpatch hook; when set, calls are redirected through it.
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(2015158423);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !WMGeneralUpdateEventHandler_MembersInjector.class.desiredAssertionStatus();
    }

    public WMGeneralUpdateEventHandler_MembersInjector(MembersInjector<EventHandler> supertypeInjector,
            Provider<OrderCache> orderCacheProvider) {
        // Each argument is checked only when assertions are enabled for this class; otherwise a
        // null is stored and shows up as a NullPointerException inside injectMembers.
        if (!$assertionsOff && supertypeInjector == null) {
            throw new AssertionError();
        }
        this.supertypeInjector = supertypeInjector;
        if (!$assertionsOff && orderCacheProvider == null) {
            throw new AssertionError();
        }
        this.orderCacheProvider = orderCacheProvider;
    }

    @Override
    public void injectMembers(WMGeneralUpdateEventHandler instance) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralUpdateEventHandler;)V",
                    new Object[]{this, instance});
            return;
        }
        // On the non-hook path a null target is rejected whatever the assertion setting.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype fields are injected before the subclass field; if the supertype injector
        // throws, orderCache stays unassigned.
        supertypeInjector.injectMembers(instance);
        instance.orderCache = orderCacheProvider.get();
    }

    private final MembersInjector<EventHandler> supertypeInjector;
    /**
     * Queried once per injectMembers call, never cached by this injector.
     */
    private final Provider<OrderCache> orderCacheProvider;

    public static MembersInjector<WMGeneralUpdateEventHandler> create(MembersInjector<EventHandler> supertypeInjector,
            Provider<OrderCache> orderCacheProvider) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MembersInjector) change.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;",
                    new Object[]{supertypeInjector, orderCacheProvider});
        }
        // Each call returns a new injector around the given pair, so callers that want one shared
        // injector must keep it themselves.
        return new WMGeneralUpdateEventHandler_MembersInjector(supertypeInjector, orderCacheProvider);
    }
}
