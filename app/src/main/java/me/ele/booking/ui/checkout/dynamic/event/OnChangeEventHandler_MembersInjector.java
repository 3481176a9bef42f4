/*
 * Fills OnChangeEventHandler's fields for Dagger: injectMembers first runs the EventHandler
 * supertype injector on the instance, then sets its orderCache from the OrderCache provider.
 * create() pairs that injector and provider in a new instance. As in the other classes here, each
 * method defers to $ipChange.ipc$dispatch when that static field is non-null, and in that case it
 * skips its body, including the null check.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;
import me.ele.component.magex2.events.EventHandler;

public final class OnChangeEventHandler_MembersInjector implements MembersInjector<OnChangeEventHandler> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(767864574);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * Injector for fields declared on EventHandler; it runs before this class's own field, so
     * superclass members are set first.
     */
    private final MembersInjector<EventHandler> supertypeInjector;
    /**
     * Queried once per injectMembers call, so each injected handler gets whatever the provider
     * returns at that moment.
     */
    private final Provider<OrderCache> orderCacheProvider;


    public OnChangeEventHandler_MembersInjector(MembersInjector<EventHandler> supertypeInjector,
                                                Provider<OrderCache> orderCacheProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert orderCacheProvider != null;
        this.orderCacheProvider = orderCacheProvider;
    }

    @Override
    public void injectMembers(OnChangeEventHandler instance) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/event/OnChangeEventHandler;)V",
                    new Object[]{this, instance});
        } else {
            // A null target fails here with a clear message before either injector touches it.
            if (instance == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            } else {
                supertypeInjector.injectMembers(instance);
                instance.orderCache = orderCacheProvider.get();
            }
        }
    }

    public static MembersInjector<OnChangeEventHandler> create(MembersInjector<EventHandler> supertypeInjector,
                                                               Provider<OrderCache> orderCacheProvider) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? (MembersInjector<OnChangeEventHandler>) change.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;",
                new Object[]{supertypeInjector, orderCacheProvider}) : new OnChangeEventHandler_MembersInjector(supertypeInjector, orderCacheProvider);
    }
}
