/*
 * Fills the injectable fields of a WMGeneralWritebackEventHandler. It runs the EventHandler
 * supertype injector first, then assigns orderCache from the provider. The two collaborators are
 * fixed when the injector is created, normally via create(). The injector can be reused across
 * instances, and each injection pulls a new value from the provider.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;
import me.ele.component.magex2.events.EventHandler;

public final class WMGeneralWritebackEventHandler_MembersInjector implements MembersInjector<WMGeneralWritebackEventHandler> {
    // Hotpatch hook; when set, calls are redirected through it.
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(1453428724);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !WMGeneralWritebackEventHandler_MembersInjector.class.desiredAssertionStatus();
    }

    public WMGeneralWritebackEventHandler_MembersInjector(MembersInjector<EventHandler> supertypeInjector,
            Provider<OrderCache> orderCacheProvider) {
        // These null checks are active only with assertions enabled; otherwise a null collaborator
        // is kept and fails with a NullPointerException during injectMembers.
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
    public void injectMembers(WMGeneralWritebackEventHandler instance) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralWritebackEventHandler;)V",
                    new Object[]{this, instance});
            return;
        }
        // Outside the hook path, a null instance is refused regardless of the assertion setting.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Order matters for failure: if the supertype injector throws, orderCache is never
        // assigned on this instance.
        supertypeInjector.injectMembers(instance);
        instance.orderCache = orderCacheProvider.get();
    }

    private final MembersInjector<EventHandler> supertypeInjector;
    /**
     * Asked once per injectMembers call; no value is retained between injections.
     */
    private final Provider<OrderCache> orderCacheProvider;

    public static MembersInjector<WMGeneralWritebackEventHandler> create(MembersInjector<EventHandler> supertypeInjector,
            Provider<OrderCache> orderCacheProvider) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MembersInjector) change.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;",
                    new Object[]{supertypeInjector, orderCacheProvider});
        }
        // A new injector is made on every call; sharing one requires the caller to keep the
        // result.
        return new WMGeneralWritebackEventHandler_MembersInjector(supertypeInjector, orderCacheProvider);
    }
}
