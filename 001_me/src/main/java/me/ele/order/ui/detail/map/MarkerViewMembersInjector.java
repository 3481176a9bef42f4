/*
 * Injects a MarkerView in two steps: the LinearLayout injector first fills the superclass members,
 * then one AccountFacade from the provider is assigned to userService. create and the constructor
 * only store the two collaborators.
 */
package me.ele.order.ui.detail.map;

import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class MarkerViewMembersInjector implements MembersInjector<MarkerView> {
    private static transient IpChange $ipChange;

    /**
     * True when assertions are off for this class. The constructor then stores null arguments
     * without complaint, and the failure comes at injection time.
     */
    private static final boolean $assertionsOff;
    private final MembersInjector<LinearLayout> superInjector;
    private final Provider<AccountFacade> userServiceProvider;

    public MarkerViewMembersInjector(MembersInjector<LinearLayout> superInjector, Provider<AccountFacade> userServiceProvider) {
        // Checked in order, so with assertions on, a null superInjector is reported before
        // userServiceProvider is looked at.
        if (!$assertionsOff && superInjector == null) {
            throw new AssertionError();
        } else {
            this.superInjector = superInjector;
            if (!$assertionsOff && userServiceProvider == null) {
                throw new AssertionError();
            } else {
                this.userServiceProvider = userServiceProvider;
            }
        }
    }

    @Override
    public void injectMembers(MarkerView markerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40842")) {
            change.ipc$dispatch("40842", new Object[]{this, markerView});
            return;
        }
        // Applies whatever the assertion setting, so a null view is always rejected before either
        // collaborator is used.
        if (markerView == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Superclass members are filled before userService, so anything the super injector
            // sets is already in place when userService is assigned.
            superInjector.injectMembers(markerView);
            markerView.userService = userServiceProvider.get();
        }
    }

    public static MembersInjector<MarkerView> create(MembersInjector<LinearLayout> superInjector, Provider<AccountFacade> userServiceProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40838")) {
            return (MembersInjector) change.ipc$dispatch("40838", new Object[]{superInjector, userServiceProvider});
        }
        return new MarkerViewMembersInjector(superInjector, userServiceProvider);
    }

    static {
        ReportUtil.addClassCallTime(-1682777844);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !MarkerViewMembersInjector.class.desiredAssertionStatus();
    }
}
