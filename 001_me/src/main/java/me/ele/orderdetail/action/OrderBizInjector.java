/*
 * Injects RemindOrderHandler's members: the OrderDetailBaseRouter injector first fills the
 * inherited fields, then orderService is assigned from the OrderApi provider. The constructor
 * checks its arguments for null only when Java assertions are enabled for this class, which is
 * read once into a static flag when the class loads. create is the factory that produces
 * instances.
 */
package me.ele.orderdetail.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class OrderBizInjector implements MembersInjector<RemindOrderHandler> {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled, which makes the constructor skip both null checks, so
     * null arguments are then stored as they are.
     */
    private static final boolean $assertionsOff;
    private final MembersInjector<OrderDetailBaseRouter> baseInjector;
    private final Provider<OrderApi> bizProvider;

    static {
        ReportUtil.addClassCallTime(649930575);
        ReportUtil.addClassCallTime(9544392);
        boolean assertionsDisabled = false;
        if (!OrderBizInjector.class.desiredAssertionStatus()) {
            assertionsDisabled = true;
        }
        $assertionsOff = assertionsDisabled;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(RemindOrderHandler remindOrderHandler) {
        injectFields(remindOrderHandler);
    }

    public OrderBizInjector(MembersInjector<OrderDetailBaseRouter> membersInjector, Provider<OrderApi> provider) {
        if (!$assertionsOff && membersInjector == null) {
            throw new AssertionError();
        }
        this.baseInjector = membersInjector;
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.bizProvider = provider;
    }

    /**
     * The order matters: base-class fields are injected before orderService. A null target ends in
     * NullPointerException unless a registered dispatch takes the call first.
     */
    public void injectFields(RemindOrderHandler remindOrderHandler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37097")) {
            ipChange.ipc$dispatch("37097", new Object[]{this, remindOrderHandler});
        } else if (remindOrderHandler == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.baseInjector.injectMembers(remindOrderHandler);
            // Provider.get() is called on every injection, so whether handlers share one OrderApi
            // depends on the provider's scope.
            remindOrderHandler.orderService = this.bizProvider.get();
        }
    }

    public static MembersInjector<RemindOrderHandler> create(MembersInjector<OrderDetailBaseRouter> membersInjector, Provider<OrderApi> provider) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "37091") ? (MembersInjector) ipChange.ipc$dispatch("37091", new Object[]{membersInjector, provider}) : new OrderBizInjector(membersInjector, provider);
    }
}
