/*
 * Fills the injectable fields of an OpenUrlEventHandler3. The EventHandler supertype injector
 * first populates the inherited fields, and then orderCache is set from the OrderCache provider.
 * Both collaborators are passed in once, through create or the constructor, and are reused for
 * every instance injected. A null instance is rejected with NullPointerException before any field
 * is touched.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;
import me.ele.component.magex2.events.EventHandler;

public final class OpenUrlEventHandler3_MembersInjector implements MembersInjector<OpenUrlEventHandler3> {
    // Hot-patch hook; when set, calls are routed to the installed patch.
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final MembersInjector<EventHandler> supertypeInjector;
    private final Provider<OrderCache> orderCacheProvider;

    static {
        ReportUtil.addClassCallTime(-1958019478);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = (!OpenUrlEventHandler3_MembersInjector.class.desiredAssertionStatus());
    }

    /**
     * The two null checks run only when assertions are enabled. Otherwise a null collaborator
     * fails later, inside injectMembers.
     */
    public OpenUrlEventHandler3_MembersInjector(MembersInjector<EventHandler> supertypeInjector, Provider<OrderCache> orderCacheProvider) {
        if (!$assertionsOff) {
            if (supertypeInjector == null) {
                throw new AssertionError();
            }
        }
        this.supertypeInjector = supertypeInjector;
        if (!$assertionsOff) {
            if (orderCacheProvider == null) {
                throw new AssertionError();
            }
        }
        this.orderCacheProvider = orderCacheProvider;
    }

    @Override
    public void injectMembers(OpenUrlEventHandler3 instance) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/OpenUrlEventHandler3;)V", new Object[]{this, instance});
            return;
        }
        // This check comes after the patch dispatch, so an installed patch also receives null
        // instances.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype fields are set first, so the subclass assignment below runs on an instance
        // whose inherited state is already injected.
        this.supertypeInjector.injectMembers(instance);
        // The provider is called on every injection, so each handler receives whatever the
        // provider returns at that moment.
        instance.orderCache = this.orderCacheProvider.get();
    }

    public static MembersInjector<OpenUrlEventHandler3> create(MembersInjector<EventHandler> supertypeInjector, Provider<OrderCache> orderCacheProvider) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MembersInjector) change.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{supertypeInjector, orderCacheProvider});
        }
        return new OpenUrlEventHandler3_MembersInjector(supertypeInjector, orderCacheProvider);
    }
}
