/*
 * Fills the injectable fields of an AfterSaleDialogButtonContainer for Dagger. The constructor, or
 * create, takes the injector for the LinearLayout superclass and a provider of OrderApi; both are
 * fixed at construction and shared by every later injection. injectMembers first runs the
 * superclass injector, then stores a provider result in the container's orderBiz field.
 */
package me.ele.order.ui.detail.dialog;

import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class AfterSaleButtonContainerMembersInjector implements MembersInjector<AfterSaleDialogButtonContainer> {

    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class. It is computed once in the static block,
     * and the constructor's null checks run only when it is false.
     */
    private static final boolean $assertionsOff;
    private final MembersInjector<LinearLayout> memberInjector;
    private final Provider<OrderApi> orderBizProvider;

    static {
        ReportUtil.addClassCallTime(-1279886707);
        ReportUtil.addClassCallTime(9544392);
        boolean z;
        if (!AfterSaleButtonContainerMembersInjector.class.desiredAssertionStatus()) {
            z = true;
        } else {
            z = false;
        }
        $assertionsOff = z;
    }

    public AfterSaleButtonContainerMembersInjector(MembersInjector<LinearLayout> membersInjector, Provider<OrderApi> orderBizProvider2) {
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
    public void injectMembers(AfterSaleDialogButtonContainer instance) {
        // If a replacement is registered for this method's id, the call goes to it with this and
        // the target, and the body below is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40733")) {
            ipChange.ipc$dispatch("40733", new Object[]{this, instance});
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
        // The provider is asked on each injection, so every container gets whatever OrderApi the
        // provider returns at that moment.
        instance.orderBiz = this.orderBizProvider.get();
    }

    public static MembersInjector<AfterSaleDialogButtonContainer> create(MembersInjector<LinearLayout> membersInjector, Provider<OrderApi> orderBizProvider2) {
        IpChange ipChange = $ipChange;
        // The static entry point forwards to a registered replacement if one exists; otherwise it
        // builds a new injector.
        if (AndroidInstantRuntime.support(ipChange, "40723")) {
            return (MembersInjector) ipChange.ipc$dispatch("40723", new Object[]{membersInjector, orderBizProvider2});
        }
        return new AfterSaleButtonContainerMembersInjector(membersInjector, orderBizProvider2);
    }
}
