/*
 * Fills the injectable fields of a WMGeneralAdjustEventHandler: injectMembers first hands the
 * object to the EventHandler supertype injector, then assigns its orderCache field from a
 * Provider<OrderCache>. The constructor, or the static create, stores both collaborators once, and
 * every later injection reuses them. Each public method first reads the static $ipChange field.
 * When that field holds an IpChange, the method passes its descriptor string and arguments to
 * ipc$dispatch instead of running its own body.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;
import me.ele.component.magex2.events.EventHandler;

public final class WMGeneralAdjustEventHandler_MembersInjector implements MembersInjector<WMGeneralAdjustEventHandler> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<OrderCache> orderCacheProvider;
    private final MembersInjector<EventHandler> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(165124701);
        ReportUtil.addClassCallTime(9544392);
        // Set once when the class loads, and true when assertions are disabled for this class. In
        // that case the constructor's null checks never throw, and a null collaborator only fails
        // later, inside injectMembers.
        $assertionsOff = !WMGeneralAdjustEventHandler_MembersInjector.class.desiredAssertionStatus();
    }

    public WMGeneralAdjustEventHandler_MembersInjector(MembersInjector<EventHandler> membersInjector, Provider<OrderCache> orderCache) {
        if ($assertionsOff || membersInjector != null) {
            this.supertypeInjector = membersInjector;
            if ($assertionsOff || orderCache != null) {
                this.orderCacheProvider = orderCache;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override // dagger.MembersInjector
    public void injectMembers(WMGeneralAdjustEventHandler wMGeneralAdjustEventHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (wMGeneralAdjustEventHandler == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            // The supertype fields are filled before orderCache, so whatever the EventHandler
            // injector sets is already in place. The provider is asked again on every call, so
            // each injected handler gets whatever get() returns at that moment.
            this.supertypeInjector.injectMembers(wMGeneralAdjustEventHandler);
            wMGeneralAdjustEventHandler.orderCache = this.orderCacheProvider.get();
            return;
        }
        ipChange.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralAdjustEventHandler;)V", new Object[]{this, wMGeneralAdjustEventHandler});
    }

    public static MembersInjector<WMGeneralAdjustEventHandler> create(MembersInjector<EventHandler> membersInjector, Provider<OrderCache> orderCache) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new WMGeneralAdjustEventHandler_MembersInjector(membersInjector, orderCache) : (MembersInjector) ipChange.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{membersInjector, orderCache});
    }
}
