/*
 * Fills the orderCache field of an OpenUrlEventHandler for Dagger. It first runs the injector
 * given for BaseEventHandler so inherited fields are set, then assigns one value taken from the
 * OrderCache provider. Both collaborators are fixed at construction. injectMembers and create
 * forward to $ipChange.ipc$dispatch whenever that static field holds an IpChange.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;
import me.ele.component.magex2.event.BaseEventHandler;

public final class OpenUrlEventHandler_MembersInjector implements MembersInjector<OpenUrlEventHandler> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final Provider<OrderCache> orderCacheProvider;
    private final MembersInjector<BaseEventHandler> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(-556791022);
        ReportUtil.addClassCallTime(9544392);
        $assertionsDisabled = !OpenUrlEventHandler_MembersInjector.class.desiredAssertionStatus();
    }

    /**
     * Null arguments raise AssertionError only when assertions are enabled for this class.
     * Otherwise a null is stored and only fails later, when injectMembers calls into it.
     */
    public OpenUrlEventHandler_MembersInjector(MembersInjector<BaseEventHandler> membersInjector, Provider<OrderCache> provider) {
        if (!$assertionsDisabled && membersInjector == null) {
            throw new AssertionError();
        }
        this.supertypeInjector = membersInjector;
        if ($assertionsDisabled || provider != null) {
            this.orderCacheProvider = provider;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public void injectMembers(OpenUrlEventHandler openUrlEventHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null target is rejected up front with a NullPointerException that names the cause,
            // before either collaborator is touched.
            if (openUrlEventHandler == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            // Superclass members go in first and the own field is set last. The provider is asked
            // once for each handler injected.
            this.supertypeInjector.injectMembers(openUrlEventHandler);
            openUrlEventHandler.orderCache = this.orderCacheProvider.get();
        } else {
            ipChange.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/event/OpenUrlEventHandler;)V", new Object[]{this, openUrlEventHandler});
        }
    }

    public static MembersInjector<OpenUrlEventHandler> create(MembersInjector<BaseEventHandler> membersInjector, Provider<OrderCache> provider) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new OpenUrlEventHandler_MembersInjector(membersInjector, provider);
        }
        return (MembersInjector) ipChange.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{membersInjector, provider});
    }
}
