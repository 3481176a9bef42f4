/*
 * Dagger module that builds account objects from one OKProvider made from the given activity.
 * provideAccount gets an AccountBizApi through createInstance on its application scope, and
 * provideAccountService gets AccountFacade through getSingleton on that same scope. Before either
 * does so, it checks the static $ipChange hook. When AndroidInstantRuntime reports support for the
 * method's key, the method returns the hook's dispatch result instead.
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

@dagger.Module
public class UpdateNicknameModule2 {
    private static transient IpChange $ipChange;
    /**
     * Set once in the constructor and never reassigned; both providers reach the application scope
     * through it.
     */
    protected final OKProvider activityHelper;

    static {
        ReportUtil.addClassCallTime(-317849463);
    }

    public UpdateNicknameModule2(Activity activity) {
        this.activityHelper = OKProvider.ofActivity(activity);
    }

    @Provides
    public AccountBizApi provideAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26392")) {
            return (AccountBizApi)ipChange.ipc$dispatch("26392", new Object[]{this});
        }
        return this.activityHelper.toApplicationScope().createInstance(AccountBizApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26399")) {
            return (AccountFacade)ipChange.ipc$dispatch("26399", new Object[]{this});
        }
        return this.activityHelper.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
