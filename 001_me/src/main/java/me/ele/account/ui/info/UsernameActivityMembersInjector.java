/*
 * Injects the fields of an UpdateUsernameActivity for Dagger. injectMembers casts its target and
 * calls injectActivity, which hands the instance to the BaseActionBarActivity injector first and
 * then sets accountService and accountBiz from their providers. The injector for the sign screen
 * also sets sign, while this one writes only the two account fields.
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

public final class UsernameActivityMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2105351980);
        ReportUtil.addClassCallTime(9544392);
    }

    private final MembersInjector<BaseActionBarActivity> membersInjector;
    /**
     * Supplies accountService on the activity despite being named userServiceProvider.
     */
    private final Provider<AccountFacade> userServiceProvider;
    private final Provider<AccountBizApi> accountBizProvider;

    @Override
    public void injectMembers(Object target) {
        // Any target other than an UpdateUsernameActivity fails the cast with ClassCastException.
        injectActivity((UpdateUsernameActivity) target);
    }

    public UsernameActivityMembersInjector(MembersInjector<BaseActionBarActivity> membersInjector, Provider<AccountFacade> userServiceProvider, Provider<AccountBizApi> accountBizProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
        assert accountBizProvider != null;
        this.accountBizProvider = accountBizProvider;
    }

    public void injectActivity(UpdateUsernameActivity instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26539")) {
            ipChange.ipc$dispatch("26539", new Object[]{this, instance});
        } else if (instance != null) {
            // Superclass fields are filled before the activity's own, and each provider is asked
            // once per call.
            this.membersInjector.injectMembers(instance);
            instance.accountService = this.userServiceProvider.get();
            instance.accountBiz = this.accountBizProvider.get();
        } else {
            // A null instance is refused up front, before any provider is called.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<UpdateUsernameActivity> create(MembersInjector<BaseActionBarActivity> membersInjector, Provider<AccountFacade> userServiceProvider, Provider<AccountBizApi> accountBizProvider) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26533") ? (MembersInjector) ipChange.ipc$dispatch("26533", new Object[]{membersInjector, userServiceProvider, accountBizProvider}) : new UsernameActivityMembersInjector(membersInjector, userServiceProvider, accountBizProvider);
    }
}
