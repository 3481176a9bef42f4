/*
 * Fills an OrderRemarkView's fields in two steps. injectView first runs the injector for
 * OrderInfoBaseView, the supertype, and then sets userService from the provider.
 * OrderRemarkViewComponent2 passes a no-op base injector, so on that path only userService gets
 * set. create is the factory method that component uses. Like the other classes here, any method
 * can be redirected when AndroidInstantRuntime.support answers true for its key.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class OrderRemarkViewMembersInjector implements MembersInjector<OrderRemarkView> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1643914686);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * Handles the fields declared on the supertype, so this class only has to set its own field.
     */
    private final MembersInjector<OrderInfoBaseView> baseMembersInjector;

    private final Provider<AccountFacade> userServiceProvider;

    /**
     * Both asserts are active only with assertions enabled. Otherwise null arguments are stored
     * and fail on first use.
     */
    public OrderRemarkViewMembersInjector(MembersInjector<OrderInfoBaseView> baseMembersInjector,
                                          Provider<AccountFacade> userServiceProvider) {
        assert baseMembersInjector != null;
        this.baseMembersInjector = baseMembersInjector;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public void injectMembers(OrderRemarkView instance) {
        injectView(instance);
    }

    /**
     * The supertype's members are injected before the view's own field, so userService is the last
     * assignment made.
     */
    public void injectView(OrderRemarkView instance) {
        if (AndroidInstantRuntime.support($ipChange, "41625")) {
            $ipChange.ipc$dispatch("41625", new Object[]{this, instance});
            return;
        }
        // Rejects a null view before anything is injected, so neither injector ever sees null.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            baseMembersInjector.injectMembers(instance);
            // The provider is called on every injection. With OrderRemarkModuleAccountFactory,
            // that means the module is asked again each time.
            instance.userService = userServiceProvider.get();
        }

    }

    /**
     * Returns a new injector for each call and does not check its arguments beyond the
     * constructor's asserts.
     */
    public static MembersInjector<OrderRemarkView> create(
            MembersInjector<OrderInfoBaseView> baseMembersInjector,
            Provider<AccountFacade> userServiceProvider) {
        if (AndroidInstantRuntime.support($ipChange, "41616")) {
            return (MembersInjector<OrderRemarkView>) $ipChange.ipc$dispatch("41616",
                                                                              new Object[]{
                                                                                      baseMembersInjector,
                                                                                      userServiceProvider});
        }
        return new OrderRemarkViewMembersInjector(baseMembersInjector, userServiceProvider);
    }

}
