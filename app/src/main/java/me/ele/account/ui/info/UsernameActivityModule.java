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
 * Supplies the account dependencies for UpdateUsernameActivity. Both are looked up from the
 * application scope of the activity's OKProvider.
 */
@dagger.Module
public class UsernameActivityModule {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2023970615);
    }

    protected final OKProvider componentHolder;

    public UsernameActivityModule(Activity activity) {
        // The OKProvider is made once here and shared by both provide methods.
        this.componentHolder = OKProvider.ofActivity(activity);
    }

    @Provides
    public AccountBizApi provideAccount() {
        IpChange ipChange = $ipChange;
        // This one uses getNewInstance, while provideService uses getInstance for AccountFacade.
        return AndroidInstantRuntime.support(ipChange, "26103") ? (AccountBizApi) ipChange.ipc$dispatch("26103", new Object[]{this}) : this.componentHolder.toApplicationScope().createInstance(AccountBizApi.class);
    }

    @Provides
    public AccountFacade provideService() {
        IpChange ipChange = $ipChange;
        // When $ipChange supports this method id, it returns the value and no lookup is done.
        return AndroidInstantRuntime.support(ipChange, "26109") ? (AccountFacade) ipChange.ipc$dispatch("26109", new Object[]{this}) : this.componentHolder.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
