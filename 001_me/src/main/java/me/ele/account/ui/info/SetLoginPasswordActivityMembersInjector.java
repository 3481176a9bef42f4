/*
 * Injects the fields of SetLoginPasswordActivity. It first runs the injector for
 * BaseActionBarActivity and then sets accountBiz and loggedIn from their providers. The
 * constructor rejects null collaborators only when assertions are enabled for the class, and
 * create() is the static factory that builds an instance.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.base.ui.BaseActionBarActivity;

public final class SetLoginPasswordActivityMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled, in which case the constructor's null checks are skipped.
     */
    private static final boolean $assertionsOff;
    private final MembersInjector<BaseActionBarActivity> baseInjector;
    private final Provider<AccountBizApi> accountBizProvider;
    private final Provider<Boolean> loggedInProvider;

    static {
        ReportUtil.addClassCallTime(1677690191);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !SetLoginPasswordActivityMembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(Object obj) {
        // Any object that is not a SetLoginPasswordActivity fails here with a ClassCastException.
        injectActivity((SetLoginPasswordActivity) obj);
    }

    public SetLoginPasswordActivityMembersInjector(MembersInjector<BaseActionBarActivity> membersInjector, Provider<AccountBizApi> provider, Provider<Boolean> provider2) {
        // Each null check is applied to the argument before it is stored in its field.
        if (!$assertionsOff && membersInjector == null) {
            throw new AssertionError();
        }
        this.baseInjector = membersInjector;
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.accountBizProvider = provider;
        if (!$assertionsOff && provider2 == null) {
            throw new AssertionError();
        }
        this.loggedInProvider = provider2;
    }

    public void injectActivity(SetLoginPasswordActivity setLoginPasswordActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26502")) {
            ipChange.ipc$dispatch("26502", new Object[]{this, setLoginPasswordActivity});
        } else if (setLoginPasswordActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Base-class members are injected before this class's own fields.
            this.baseInjector.injectMembers(setLoginPasswordActivity);
            setLoginPasswordActivity.accountBiz = this.accountBizProvider.get();
            // The Boolean is unboxed, so a provider that returns null throws a
            // NullPointerException here.
            setLoginPasswordActivity.loggedIn = this.loggedInProvider.get().booleanValue();
        }
    }

    public static MembersInjector<SetLoginPasswordActivity> create(MembersInjector<BaseActionBarActivity> membersInjector, Provider<AccountBizApi> provider, Provider<Boolean> provider2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26495") ? (MembersInjector) ipChange.ipc$dispatch("26495", new Object[]{membersInjector, provider, provider2}) : new SetLoginPasswordActivityMembersInjector(membersInjector, provider, provider2);
    }
}
