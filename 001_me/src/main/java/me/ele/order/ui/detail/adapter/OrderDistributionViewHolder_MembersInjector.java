/*
 * Fills an OrderDistributionViewHolder's injected fields in two steps. It first runs the
 * BaseViewHolder injector, then sets accountService from the account provider. injectMembers
 * forwards to injectHolder, which refuses a null holder and keeps that order, so the subclass
 * field is set only after the base-class fields.
 */
package me.ele.order.ui.detail.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class OrderDistributionViewHolder_MembersInjector implements MembersInjector<OrderDistributionViewHolder> {
    private static transient IpChange $ipChange;
    /**
     * Handles the fields declared for BaseViewHolder. It is applied to the same instance before
     * this class sets its own field.
     */
    private final MembersInjector<BaseViewHolder> baseMembersInjector;
    private final Provider<AccountFacade> accountServiceProvider;

    static {
        ReportUtil.addClassCallTime(-110924891);
        ReportUtil.addClassCallTime(9544392);
    }

    public OrderDistributionViewHolder_MembersInjector(MembersInjector<BaseViewHolder> baseMembersInjector, Provider<AccountFacade> accountServiceProvider) {
        // These asserts run only when assertions are enabled; otherwise null collaborators are
        // stored and fail when a holder is injected.
        assert baseMembersInjector != null;
        this.baseMembersInjector = baseMembersInjector;
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
    }

    public void injectHolder(OrderDistributionViewHolder instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39744")) {
            change.ipc$dispatch("39744", new Object[]{this, instance});
            return;
        }
        // A null holder is refused with a NullPointerException before any injector or provider is
        // used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.baseMembersInjector.injectMembers(instance);
        // The provider is queried on every injection. Each holder receives whatever get() returns
        // at that moment.
        instance.accountService = this.accountServiceProvider.get();
    }

    /**
     * Static entry used when wiring components; returns a new injector on every call.
     */
    public static MembersInjector<OrderDistributionViewHolder> create(MembersInjector<BaseViewHolder> baseMembersInjector, Provider<AccountFacade> accountServiceProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39739")) {
            return (MembersInjector) change.ipc$dispatch("39739", new Object[]{baseMembersInjector, accountServiceProvider});
        }
        return new OrderDistributionViewHolder_MembersInjector(baseMembersInjector, accountServiceProvider);
    }

    @Override
    public void injectMembers(OrderDistributionViewHolder instance) {
        injectHolder(instance);
    }
}
