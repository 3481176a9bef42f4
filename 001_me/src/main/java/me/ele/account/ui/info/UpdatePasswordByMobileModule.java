package me.ele.account.ui.info;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.account.biz.AccountBizApi;
import me.ele.component2.OkProvider;
import me.ele.service.account.AccountFacade;

/**
 * Supplies the account objects for UpdatePasswordByMobileActivity. The activity only seeds the
 * OkProvider.
 */
@dagger.Module
public class UpdatePasswordByMobileModule {
    private static transient IpChange $ipChange;
    protected final OkProvider activityHelper;

    static {
        ReportUtil.addClassCallTime(-149705671);
    }

    public UpdatePasswordByMobileModule(Activity activity) {
        this.activityHelper = OkProvider.ofActivity(activity);
    }

    @Provides
    public AccountBizApi provideAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26436")) {
            return (AccountBizApi)ipChange.ipc$dispatch("26436", new Object[]{this});
        }
        return this.activityHelper.toApplicationScope().getNewInstance(AccountBizApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26444")) {
            return (AccountFacade)ipChange.ipc$dispatch("26444", new Object[]{this});
        }
        return this.activityHelper.toApplicationScope().getInstance(AccountFacade.class);
    }
}
