/*
 * Fills the injectable fields of a WMGeneralCloseEventHandler in two steps: the shared
 * EventHandler supertype injector runs first, then the handler's orderCache field is set from a
 * Provider<OrderCache>. Both collaborators are stored by the constructor, or by create, and reused
 * for every handler injected afterwards. Each public method checks the static $ipChange field
 * first and, when it holds an IpChange, hands its arguments to ipc$dispatch in place of its own
 * logic.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;
import me.ele.component.magex2.events.EventHandler;

public final class WMGeneralCloseEventHandler_MembersInjector implements MembersInjector<WMGeneralCloseEventHandler> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<OrderCache> orderCacheProvider;
    private final MembersInjector<EventHandler> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(-1736961626);
        ReportUtil.addClassCallTime(9544392);
        // Set once when the class loads, and true when assertions are disabled. The constructor's
        // null checks only throw when assertions are enabled; otherwise null collaborators are
        // kept as they are.
        $assertionsOff = !WMGeneralCloseEventHandler_MembersInjector.class.desiredAssertionStatus();
    }

    public WMGeneralCloseEventHandler_MembersInjector(MembersInjector<EventHandler> membersInjector, Provider<OrderCache> orderCache) {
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
    public void injectMembers(WMGeneralCloseEventHandler wMGeneralCloseEventHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null target is rejected explicitly, before either collaborator is touched, so no
            // partial injection happens.
            if (wMGeneralCloseEventHandler == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            this.supertypeInjector.injectMembers(wMGeneralCloseEventHandler);
            // This runs after the supertype injection, so EventHandler's own fields are set first.
            // get() is called afresh for each handler rather than cached.
            wMGeneralCloseEventHandler.orderCache = this.orderCacheProvider.get();
            return;
        }
        ipChange.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralCloseEventHandler;)V", new Object[]{this, wMGeneralCloseEventHandler});
    }

    public static MembersInjector<WMGeneralCloseEventHandler> create(MembersInjector<EventHandler> membersInjector, Provider<OrderCache> orderCache) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new WMGeneralCloseEventHandler_MembersInjector(membersInjector, orderCache) : (MembersInjector) ipChange.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{membersInjector, orderCache});
    }
}
