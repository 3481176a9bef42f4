/*
 * Dagger module whose two providers both resolve through the application scope of an OKProvider
 * built from the constructor's activity: AccountBizApi via createInstance and AccountFacade via
 * getSingleton. UpdatePasswordByMobileModule_ProvideAccountFactory and
 * UpdatePasswordByMobileModule_ProvideAccountServiceFactory call these methods from their get().
 * Each method instead returns the $ipChange dispatch result when AndroidInstantRuntime supports
 * its key.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.account.biz.AccountBizApi;
import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

/**
 * Supplies the account objects for UpdatePasswordByMobileActivity. The activity only seeds the
 * OKProvider.
 */
@dagger.Module
public class UpdatePasswordByMobileModule {
    private static transient IpChange $ipChange;
    protected final OKProvider activityHelper;

    static {
        ReportUtil.addClassCallTime(-149705671);
    }

    public UpdatePasswordByMobileModule(Activity activity) {
        // The activity is used only to build the helper; it is neither stored nor provided by this
        // module.
        this.activityHelper = OKProvider.ofActivity(activity);
    }

    @Provides
    public AccountBizApi provideAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26436")) {
            return (AccountBizApi)ipChange.ipc$dispatch("26436", new Object[]{this});
        }
        return this.activityHelper.toApplicationScope().createInstance(AccountBizApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26444")) {
            return (AccountFacade)ipChange.ipc$dispatch("26444", new Object[]{this});
        }
        return this.activityHelper.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
