/*
 * Injects a BusinessCardView in two steps. First the CardView injector given at construction
 * handles the members the view inherits. Then the orderBiz field is set from the OrderApi
 * provider. injectMembers routes to injectOrderBiz, and create builds an injector from the same
 * two arguments as the constructor.
 */
package me.ele.order.ui.detail;

import androidx.cardview.widget.CardView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class BusinessCardViewMembersInjector implements MembersInjector<BusinessCardView> {
    private static transient IpChange $ipChange;
    /**
     * Injector for the CardView supertype; it runs before this class touches any field of its own.
     */
    private final MembersInjector<CardView> membersInjector;
    /**
     * Queried once per injection; each view receives whatever this provider returns at that
     * moment.
     */
    private final Provider<OrderApi> orderBizProvider;

    static {
        ReportUtil.addClassCallTime(1128820015);
        ReportUtil.addClassCallTime(9544392);
    }

    public BusinessCardViewMembersInjector(MembersInjector<CardView> membersInjector2, Provider<OrderApi> provider) {
        // Both checks run only with assertions enabled, so a null argument otherwise surfaces at
        // injection time.
        assert membersInjector2 != null;
        this.membersInjector = membersInjector2;
        assert provider != null;
        this.orderBizProvider = provider;
    }

    @Override
    public void injectMembers(BusinessCardView businessCardView) {
        injectOrderBiz(businessCardView);
    }

    public void injectOrderBiz(BusinessCardView businessCardView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41267")) {
            change.ipc$dispatch("41267", new Object[]{this, businessCardView});
            return;
        }
        // A null view throws before either injection step, so the supertype injector never
        // receives null from here.
        if (businessCardView == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype is injected first, so anything it sets is in place before orderBiz is
        // assigned.
        this.membersInjector.injectMembers(businessCardView);
        businessCardView.orderBiz = this.orderBizProvider.get();
    }

    public static MembersInjector<BusinessCardView> create(MembersInjector<CardView> membersInjector2, Provider<OrderApi> provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41261")) {
            return (MembersInjector) change.ipc$dispatch("41261", new Object[]{membersInjector2, provider});
        }
        return new BusinessCardViewMembersInjector(membersInjector2, provider);
    }
}
