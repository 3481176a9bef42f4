/*
 * Fills the injectable fields of a WMOpenUrlEventHandler. It applies the EventHandler supertype
 * injector first, then sets orderCache from the provider. Both dependencies are bound when the
 * injector is built, usually through create(). One injector can inject many instances, and it
 * fetches a new value from the provider each time.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;
import me.ele.component.magex2.events.EventHandler;

public final class WMOpenUrlEventHandler_MembersInjector implements MembersInjector<WMOpenUrlEventHandler> {
    // Hotpatch hook; when set, calls are redirected through it.
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(784944011);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !WMOpenUrlEventHandler_MembersInjector.class.desiredAssertionStatus();
    }

    public WMOpenUrlEventHandler_MembersInjector(MembersInjector<EventHandler> supertypeInjector,
            Provider<OrderCache> orderCacheProvider) {
        // The null checks apply only with assertions enabled; otherwise a null is kept and
        // surfaces as a NullPointerException inside injectMembers.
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
    public void injectMembers(WMOpenUrlEventHandler instance) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/redpackage/eventhandler/WMOpenUrlEventHandler;)V",
                    new Object[]{this, instance});
            return;
        }
        // On the non-hook path a null target always fails fast, independent of assertions.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype injection comes first; should it throw, orderCache is left unset on this
        // instance.
        supertypeInjector.injectMembers(instance);
        instance.orderCache = orderCacheProvider.get();
    }

    private final MembersInjector<EventHandler> supertypeInjector;
    /**
     * Called once per injectMembers call; nothing is cached between injections.
     */
    private final Provider<OrderCache> orderCacheProvider;

    public static MembersInjector<WMOpenUrlEventHandler> create(MembersInjector<EventHandler> supertypeInjector,
            Provider<OrderCache> orderCacheProvider) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MembersInjector) change.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;",
                    new Object[]{supertypeInjector, orderCacheProvider});
        }
        // Each call builds another injector, so reuse depends on the caller holding the result.
        return new WMOpenUrlEventHandler_MembersInjector(supertypeInjector, orderCacheProvider);
    }
}
