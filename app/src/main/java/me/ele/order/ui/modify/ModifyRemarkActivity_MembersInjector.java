/*
 * Injects a ModifyRemarkActivity: it first runs the ContentLoadingActivity injector, then sets
 * orderService from the OrderApi provider. injectMembers() is the untyped entry that casts and
 * delegates, and create() builds an injector from the two collaborators.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.order.biz.OrderApi;

public final class ModifyRemarkActivity_MembersInjector implements MembersInjector {
    private final MembersInjector<ContentLoadingActivity> superMembersInjector;
    private final Provider<OrderApi> orderServiceProvider;

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(435329210);
        ReportUtil.addClassCallTime(9544392);
    }

    @Override
    public void injectMembers(Object instance) {
        // Any other instance type throws ClassCastException before a field is touched.
        injectFields((ModifyRemarkActivity) instance);
    }

    public ModifyRemarkActivity_MembersInjector(MembersInjector<ContentLoadingActivity> superMembersInjector,
        Provider<OrderApi> orderServiceProvider) {
        // The non-null checks hold only with Java assertions enabled; with them off, a null is
        // kept and shows up as a NullPointerException in injectFields.
        assert superMembersInjector != null;
        this.superMembersInjector = superMembersInjector;
        assert orderServiceProvider != null;
        this.orderServiceProvider = orderServiceProvider;

    }

    public void injectFields(ModifyRemarkActivity instance) {
        // When the static hook supports this key, the injection goes to ipc$dispatch and is
        // skipped here.
        if (AndroidInstantRuntime.support($ipChange, "41456")) {
            $ipChange.ipc$dispatch("41456", new Object[]{this, instance});
        }
        else {
            if (instance == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            // Base fields come first; then get() is called once per injection, so every activity
            // gets whatever that provider returns at that moment.
            superMembersInjector.injectMembers(instance);
            instance.orderService = orderServiceProvider.get();
        }
    }

    public static MembersInjector<ModifyRemarkActivity> create(MembersInjector<ContentLoadingActivity> superMembersInjector,
        Provider<OrderApi> orderServiceProvider) {
        if (AndroidInstantRuntime.support($ipChange, "41447")) {
            return (MembersInjector<ModifyRemarkActivity>) $ipChange.ipc$dispatch("41447", new Object[]{superMembersInjector, orderServiceProvider});
        }
        return new ModifyRemarkActivity_MembersInjector(superMembersInjector, orderServiceProvider);
    }
}
