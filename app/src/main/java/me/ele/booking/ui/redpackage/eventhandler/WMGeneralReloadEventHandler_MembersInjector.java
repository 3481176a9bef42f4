/*
 * Fills the injectable fields of a WMGeneralReloadEventHandler: the EventHandler supertype
 * injector runs on the object first, then its orderCache field receives the value from a
 * Provider<OrderCache>. The constructor, or create, keeps both collaborators for every later
 * injection. Before doing any of this, each public method checks the static $ipChange field. If
 * that field holds an IpChange, the call goes to ipc$dispatch with its descriptor and arguments
 * instead.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;
import me.ele.component.magex2.events.EventHandler;

public final class WMGeneralReloadEventHandler_MembersInjector implements MembersInjector<WMGeneralReloadEventHandler> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<OrderCache> orderCacheProvider;
    private final MembersInjector<EventHandler> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(-2003512985);
        ReportUtil.addClassCallTime(9544392);
        // Set once when the class loads, and true when assertions are disabled for this class. The
        // constructor's null checks below then never fire.
        $assertionsOff = !WMGeneralReloadEventHandler_MembersInjector.class.desiredAssertionStatus();
    }

    public WMGeneralReloadEventHandler_MembersInjector(MembersInjector<EventHandler> membersInjector, Provider<OrderCache> orderCache) {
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
    public void injectMembers(WMGeneralReloadEventHandler wMGeneralReloadEventHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (wMGeneralReloadEventHandler == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            // The order matters: supertype fields are filled before orderCache. The provider is
            // asked again for each handler, so nothing is shared unless get() itself returns the
            // same object.
            this.supertypeInjector.injectMembers(wMGeneralReloadEventHandler);
            wMGeneralReloadEventHandler.orderCache = this.orderCacheProvider.get();
            return;
        }
        ipChange.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralReloadEventHandler;)V", new Object[]{this, wMGeneralReloadEventHandler});
    }

    public static MembersInjector<WMGeneralReloadEventHandler> create(MembersInjector<EventHandler> membersInjector, Provider<OrderCache> orderCache) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new WMGeneralReloadEventHandler_MembersInjector(membersInjector, orderCache) : (MembersInjector) ipChange.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{membersInjector, orderCache});
    }
}
