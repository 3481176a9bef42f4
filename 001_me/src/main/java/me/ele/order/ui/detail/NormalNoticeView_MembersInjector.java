/*
 * Fills the injectable fields of a NormalNoticeView for Dagger: the BaseNoticeView injector runs
 * first, then the orderBiz field is set from an OrderApi provider. Instances come from create, and
 * each injectMembers call goes through injectFields. That work is handed to the dispatch of
 * $ipChange instead when it handles the method's key.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class NormalNoticeView_MembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, being the negation of
     * desiredAssertionStatus; only when it is false does the constructor reject null arguments
     * with AssertionError.
     */
    private static final boolean $assertionsOff;
    private final MembersInjector<BaseNoticeView> injector;
    private final Provider<OrderApi> orderBizProvider;

    @Override
    public void injectMembers(Object arg0) {
        // Unchecked cast, so an argument that is not a NormalNoticeView fails here with
        // ClassCastException.
        injectFields((NormalNoticeView) arg0);
    }

    static {
        ReportUtil.addClassCallTime(-2034915490);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !NormalNoticeView_MembersInjector.class.desiredAssertionStatus();
    }

    public NormalNoticeView_MembersInjector(MembersInjector<BaseNoticeView> membersInjector, Provider<OrderApi> provider) {
        if ($assertionsOff || membersInjector != null) {
            this.injector = membersInjector;
            if ($assertionsOff || provider != null) {
                this.orderBizProvider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public void injectFields(NormalNoticeView normalNoticeView) {
        IpChange change = $ipChange;
        // If $ipChange handles key 40735, the call is forwarded with this and the view, and the
        // null check and injection below are skipped.
        if (AndroidInstantRuntime.support(change, "40735")) {
            change.ipc$dispatch("40735", new Object[]{this, normalNoticeView});
        } else if (normalNoticeView == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Superclass members are injected before orderBiz, so BaseNoticeView's fields are
            // already set. orderBizProvider.get runs on every call, so each injection asks the
            // provider again.
            this.injector.injectMembers(normalNoticeView);
            normalNoticeView.orderBiz = this.orderBizProvider.get();
        }
    }

    public static MembersInjector<NormalNoticeView> create(MembersInjector<BaseNoticeView> membersInjector, Provider<OrderApi> provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40719")) {
            return (MembersInjector) change.ipc$dispatch("40719", new Object[]{membersInjector, provider});
        }
        return new NormalNoticeView_MembersInjector(membersInjector, provider);
    }
}
