/*
 * Fills a PhoneNumberView's fields. injectView runs the OrderInfoBaseView injector for the
 * supertype's members first and then sets userService from the provider. A null view is rejected
 * before either step runs. create is the static entry point and returns a new injector on every
 * call. Like the other classes here, any method can be redirected to $ipChange.ipc$dispatch when
 * AndroidInstantRuntime.support answers true for its key.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class PhoneNumberViewMembersInjector implements MembersInjector<PhoneNumberView> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-838480601);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * Covers the supertype's fields, which keeps this class limited to the view's own field.
     */
    private final MembersInjector<OrderInfoBaseView> baseMembersInjector;

    private final Provider<AccountFacade> userServiceProvider;

    /**
     * The asserts only run with assertions enabled. Otherwise null arguments are kept and fail
     * when injection runs.
     */
    public PhoneNumberViewMembersInjector(MembersInjector<OrderInfoBaseView> baseMembersInjector,
                                          Provider<AccountFacade> userServiceProvider) {
        assert baseMembersInjector != null;
        this.baseMembersInjector = baseMembersInjector;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public void injectMembers(PhoneNumberView instance) {
        injectView(instance);
    }

    /**
     * Order matters: base members come first, so the view's own userService assignment is the last
     * one made.
     */
    public void injectView(PhoneNumberView instance) {
        if (AndroidInstantRuntime.support($ipChange, "41518")) {
            $ipChange.ipc$dispatch("41518", new Object[]{this, instance});
            return;
        }
        // Stops on null before any injector runs, so partial injection cannot happen.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            baseMembersInjector.injectMembers(instance);
            // Asks the provider on every call. Whether views share an AccountFacade depends on
            // what that provider returns.
            instance.userService = userServiceProvider.get();
        }
    }

    /**
     * Each call builds a new injector around the two arguments it is given.
     */
    public static MembersInjector<PhoneNumberView> create(
            MembersInjector<OrderInfoBaseView> baseMembersInjector,
            Provider<AccountFacade> userServiceProvider) {
        if (AndroidInstantRuntime.support($ipChange, "41512")) {
            return (MembersInjector<PhoneNumberView>) $ipChange.ipc$dispatch("41512",
                                                                              new Object[]{
                                                                                      baseMembersInjector,
                                                                                      userServiceProvider});
        }
        return new PhoneNumberViewMembersInjector(baseMembersInjector, userServiceProvider);
    }

}
