/*
 * Dagger factory that yields AccountFacade by delegating each get call to the wrapped
 * OrderDetailModule's accountService. So every get returns whatever that module's
 * application-scope lookup returns, with no caching here. Callers obtain an instance through
 * create or the constructor. Both get and create defer to a patch in $ipChange when it supports
 * their key.
 */
package me.ele.order.ui.detail.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class OrderDetailModuleAccountFactory implements Factory<AccountFacade> {

    private static transient IpChange $ipChange;
    private static final boolean assertionsOff;
    private final OrderDetailModule module;

    static {
        ReportUtil.addClassCallTime(1193694853);
        ReportUtil.addClassCallTime(-1220739);
        // Negating desiredAssertionStatus means the constructor's null check runs only when
        // assertions are enabled for this class; with assertions off a null module is stored
        // unchecked.
        assertionsOff = !OrderDetailModuleAccountFactory.class.desiredAssertionStatus();
    }

    public OrderDetailModuleAccountFactory(OrderDetailModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    @Override
    public AccountFacade get() {
        IpChange $ipChange = OrderDetailModuleAccountFactory.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "39900") ? (AccountFacade) $ipChange.ipc$dispatch("39900", new Object[]{this}) : module.accountService();
    }

    public static Factory<AccountFacade> create(OrderDetailModule module) {
        IpChange $ipChange = OrderDetailModuleAccountFactory.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "39898") ? (Factory) $ipChange.ipc$dispatch("39898", new Object[]{module}) : new OrderDetailModuleAccountFactory(module);
    }
}
