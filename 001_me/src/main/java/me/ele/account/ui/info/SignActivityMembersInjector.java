/*
 * Fills the injectable fields of an UpdateSignActivity for Dagger. create collects the base-class
 * injector and three providers. injectMembers casts its target and runs injectActivity, which
 * first lets the BaseActionBarActivity injector do its part, then writes userService, accountBiz
 * and sign from their providers. Each provider is asked once per injection, so injecting again can
 * replace the values.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.service.account.AccountFacade;

public final class SignActivityMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(205251475);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * Handles the fields declared on BaseActionBarActivity, which this class does not set itself.
     */
    private final MembersInjector<BaseActionBarActivity> membersInjector;
    private final Provider<AccountFacade> userServiceProvider;
    private final Provider<AccountBizApi> accountBizProvider;
    private final Provider<String> signProvider;

    @Override
    public void injectMembers(Object target) {
        // The cast throws ClassCastException for any target that is not an UpdateSignActivity.
        injectActivity((UpdateSignActivity) target);
    }

    public SignActivityMembersInjector(MembersInjector<BaseActionBarActivity> membersInjector, Provider<AccountFacade> userServiceProvider, Provider<AccountBizApi> accountBizProvider, Provider<String> signProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
        assert accountBizProvider != null;
        this.accountBizProvider = accountBizProvider;
        assert signProvider != null;
        this.signProvider = signProvider;
    }

    public void injectActivity(UpdateSignActivity instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26293")) {
            ipChange.ipc$dispatch("26293", new Object[]{this, instance});
        } else if (instance != null) {
            // Base-class members are injected before the subclass fields below, keeping the
            // superclass-first order.
            this.membersInjector.injectMembers(instance);
            instance.userService = this.userServiceProvider.get();
            instance.accountBiz = this.accountBizProvider.get();
            // sign comes from a Provider<String>, so each injection calls that provider again
            // rather than reusing an earlier string.
            instance.sign = this.signProvider.get();
        } else {
            // A null target is rejected explicitly, before the base injector or any provider is
            // called.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<UpdateSignActivity> create(MembersInjector<BaseActionBarActivity> membersInjector, Provider<AccountFacade> userServiceProvider, Provider<AccountBizApi> accountBizProvider, Provider<String> signProvider) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26288") ? (MembersInjector) ipChange.ipc$dispatch("26288", new Object[]{membersInjector, userServiceProvider, accountBizProvider, signProvider}) : new SignActivityMembersInjector(membersInjector, userServiceProvider, accountBizProvider, signProvider);
    }
}
