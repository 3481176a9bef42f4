/*
 * Fills the injectable fields of a UserFeedBackButtonSheetDialog for Dagger. The constructor, or
 * create, takes the injector for the BottomSheetDialog superclass and a provider of OrderApi; both
 * are fixed at construction and shared by every later injection. injectMembers first runs the
 * superclass injector, then stores a provider result in the dialog's orderService field.
 */
package me.ele.order.ui.detail.dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class UserFeedBackDialogMembersInjector implements MembersInjector<UserFeedBackButtonSheetDialog> {

    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class. It is computed once in the static block,
     * and the constructor's null checks run only when it is false.
     */
    private static final boolean $assertionsOff;
    private final MembersInjector<BottomSheetDialog> memberInjector;
    private final Provider<OrderApi> orderBizProvider;

    static {
        ReportUtil.addClassCallTime(1224246008);
        ReportUtil.addClassCallTime(9544392);
        boolean z;
        if (!UserFeedBackDialogMembersInjector.class.desiredAssertionStatus()) {
            z = true;
        } else {
            z = false;
        }
        $assertionsOff = z;
    }

    public UserFeedBackDialogMembersInjector(MembersInjector<BottomSheetDialog> membersInjector, Provider<OrderApi> orderBizProvider2) {
        if (!$assertionsOff && membersInjector == null) {
            throw new AssertionError();
        }
        this.memberInjector = membersInjector;
        if (!$assertionsOff && orderBizProvider2 == null) {
            throw new AssertionError();
        }
        this.orderBizProvider = orderBizProvider2;
    }

    @Override
    public void injectMembers(UserFeedBackButtonSheetDialog instance) {
        // If a replacement is registered for this method's id, the call goes to it with this and
        // the target, and the body below is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40714")) {
            ipChange.ipc$dispatch("40714", new Object[]{this, instance});
            return;
        }
        // A null target always fails with NullPointerException, whatever the assertion status,
        // unlike the constructor checks.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected before this class's field, so the order follows the
        // class hierarchy.
        this.memberInjector.injectMembers(instance);
        // The provider is asked on each injection, so every dialog gets whatever OrderApi the
        // provider returns at that moment.
        instance.orderService = this.orderBizProvider.get();
    }

    public static MembersInjector<UserFeedBackButtonSheetDialog> create(MembersInjector<BottomSheetDialog> membersInjector, Provider<OrderApi> orderBizProvider2) {
        IpChange ipChange = $ipChange;
        // The static entry point forwards to a registered replacement if one exists; otherwise it
        // builds a new injector.
        if (AndroidInstantRuntime.support(ipChange, "40692")) {
            return (MembersInjector) ipChange.ipc$dispatch("40692", new Object[]{membersInjector, orderBizProvider2});
        }
        return new UserFeedBackDialogMembersInjector(membersInjector, orderBizProvider2);
    }
}
