/*
 * Dagger module with a single provider. provideAccount builds an AccountBizApi through
 * createInstance on the application scope of an OKProvider made from the constructor's activity.
 * When the $ipChange hook is supported for its key, it returns the hook's dispatch result instead.
 * Unlike UpdatePasswordByMobileModule, it provides no AccountFacade.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.account.biz.AccountBizApi;
import me.ele.component2.OKProvider;

@dagger.Module
public class UpdatePasswordByPasswordModule {
    private static transient IpChange $ipChange;
    protected final OKProvider activityHelper;

    static {
        ReportUtil.addClassCallTime(1729529504);
    }

    public UpdatePasswordByPasswordModule(Activity activity) {
        this.activityHelper = OKProvider.ofActivity(activity);
    }

    @Provides
    public AccountBizApi provideAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26165")) {
            return (AccountBizApi)ipChange.ipc$dispatch("26165", new Object[]{this});
        }
        return this.activityHelper.toApplicationScope().createInstance(AccountBizApi.class);
    }
}
