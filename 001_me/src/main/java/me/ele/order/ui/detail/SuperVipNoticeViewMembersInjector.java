/*
 * Dagger members injector for SuperVipNoticeView. It first runs the BaseNoticeView injector on the
 * same instance, then assigns orderBiz from an OrderApi provider. Both collaborators are fixed
 * when create or the constructor runs, and the provider is queried again on each injection.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class SuperVipNoticeViewMembersInjector implements MembersInjector<SuperVipNoticeView> {
    static transient private IpChange $ipChange;
    /**
     * Mirrors the JVM assertion setting for this class. It decides whether the constructor rejects
     * null arguments.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<OrderApi> orderBizProvider;
    private final MembersInjector<BaseNoticeView> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(403367513);
        ReportUtil.addClassCallTime(9544392);
        $assertionsDisabled = !SuperVipNoticeViewMembersInjector.class.desiredAssertionStatus();
    }

    public SuperVipNoticeViewMembersInjector(MembersInjector<BaseNoticeView> supertypeInjector, Provider<OrderApi> orderBizProvider) {
        // With assertions enabled, a null supertype injector and then a null provider each raise
        // AssertionError. With assertions disabled, nulls are stored and only fail when
        // injectFields uses them.
        if ($assertionsDisabled || supertypeInjector != null) {
            this.supertypeInjector = supertypeInjector;
            if ($assertionsDisabled || orderBizProvider != null) {
                this.orderBizProvider = orderBizProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override // dagger.MembersInjector
    public void injectMembers(SuperVipNoticeView instance) {
        injectFields(instance);
    }

    public void injectFields(SuperVipNoticeView instance) {
        IpChange ipChange = $ipChange;
        // When the instant runtime supports this key, injection goes to ipc$dispatch, and both the
        // null check and the field assignments are skipped.
        if (AndroidInstantRuntime.support(ipChange, "39572")) {
            ipChange.ipc$dispatch("39572", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // BaseNoticeView members are injected before orderBiz, so the superclass's state is
            // set before this class's own field.
            this.supertypeInjector.injectMembers(instance);
            instance.orderBiz = this.orderBizProvider.get();
        }
    }

    public static MembersInjector<SuperVipNoticeView> create(MembersInjector<BaseNoticeView> supertypeInjector, Provider<OrderApi> orderBizProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39556")) {
            return (MembersInjector) ipChange.ipc$dispatch("39556", new Object[]{supertypeInjector, orderBizProvider});
        } else {
            return new SuperVipNoticeViewMembersInjector(supertypeInjector, orderBizProvider);
        }
    }
}
