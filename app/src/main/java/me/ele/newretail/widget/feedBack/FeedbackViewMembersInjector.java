/*
 * Fills the injected fields of a FeedbackView. injectFields first runs the FrameLayout injector on
 * the instance and then stores an AccountFacade taken from the provider in its userService field.
 * The untyped injectMembers entry casts to FeedbackView, so passing any other type throws
 * ClassCastException. Both collaborators are fixed at construction and are shared by every view
 * this injector handles.
 */
package me.ele.newretail.widget.feedBack;

import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

@SuppressWarnings("unchecked")
public final class FeedbackViewMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<AccountFacade> accountServiceProvider;
    private final MembersInjector<FrameLayout> frameLayoutInjector;

    static {
        ReportUtil.addClassCallTime(-1835154709);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !FeedbackViewMembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(Object obj) {
        injectFields((FeedbackView) obj);
    }

    public FeedbackViewMembersInjector(MembersInjector<FrameLayout> membersInjector, Provider<AccountFacade> provider) {
        // Null collaborators are caught only when assertions are enabled; with assertions off they
        // are stored unchanged.
        if (!$assertionsOff && membersInjector == null) {
            throw new AssertionError();
        }
        this.frameLayoutInjector = membersInjector;
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.accountServiceProvider = provider;
    }

    public void injectFields(FeedbackView instance) {
        if (AndroidInstantRuntime.support($ipChange, "19138")) {
            $ipChange.ipc$dispatch("19138", new Object[]{this, instance});
        } else if (instance != null) {
            this.frameLayoutInjector.injectMembers(instance);
            // The provider is queried once per injection, so each view receives whatever the
            // module returns at that moment.
            instance.userService = this.accountServiceProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<FeedbackView> create(MembersInjector<FrameLayout> membersInjector, Provider<AccountFacade> provider) {
        if (AndroidInstantRuntime.support($ipChange, "19133")) {
            return (MembersInjector) $ipChange.ipc$dispatch("19133", new Object[]{membersInjector, provider});
        }
        return new FeedbackViewMembersInjector(membersInjector, provider);
    }
}
