/*
 * Fills an OrderAddressView's injected fields. The OrderInfoBaseView injector runs first for
 * inherited fields, then userService is set from the AccountFacade provider. create() and the
 * constructor store both collaborators once, and each injectFields() call reads the provider
 * again.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class OrderAddressView_MembersInjector implements MembersInjector {
    private final MembersInjector<OrderInfoBaseView> superMembersInjector;
    private final Provider<AccountFacade> accountServiceProvider;

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-179380036);
        ReportUtil.addClassCallTime(9544392);
    }

    @Override
    public void injectMembers(Object instance) {
        // The cast rejects any other type with ClassCastException before injection begins.
        injectFields((OrderAddressView)instance);
    }

    public OrderAddressView_MembersInjector(MembersInjector<OrderInfoBaseView> superMembersInjector, Provider<AccountFacade> accountServiceProvider) {
        // Assertions only run when enabled; otherwise a null stored here fails at the first
        // injectFields().
        assert superMembersInjector != null;
        this.superMembersInjector = superMembersInjector;
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
    }

    public void injectFields(OrderAddressView instance) {
        if (AndroidInstantRuntime.support($ipChange, "41624")) {
            $ipChange.ipc$dispatch("41624", new Object[]{this, instance});
        }
        else {
            // Null is rejected before the superclass injector runs, so a null target never gets
            // partly injected.
            if (instance == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }else{
                // Base-class fields are filled before userService is assigned.
                superMembersInjector.injectMembers(instance);
                instance.userService = accountServiceProvider.get();
            }
        }
    }

    public static MembersInjector<OrderAddressView> create(MembersInjector<OrderInfoBaseView> superMembersInjector,
        Provider<AccountFacade> accountServiceProvider) {
        if (AndroidInstantRuntime.support($ipChange, "41607")) {
            return (MembersInjector<OrderAddressView>) $ipChange.ipc$dispatch("41607", new Object[]{superMembersInjector, accountServiceProvider});
        }
        return new OrderAddressView_MembersInjector(superMembersInjector, accountServiceProvider);
    }
}
