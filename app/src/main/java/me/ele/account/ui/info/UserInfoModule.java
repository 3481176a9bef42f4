/*
 * Provides UserInfoActivity's account, third-party login and configuration dependencies, each
 * resolved through the application scope of one OKProvider made in the constructor. Every provide
 * method first checks the shared static handler and falls back to the scope lookup only when it
 * declines. Because the provider is built from the activity at construction, the module must be
 * created with the target activity before any provide method runs.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.account.biz.AccountBizApi;
import me.ele.account.thirdparty.AlipayBindManager;
import me.ele.account.thirdparty.QqLoginManager;
import me.ele.account.thirdparty.LoginEntry;
import me.ele.account.thirdparty.WeiboAuthManager;
import me.ele.account.thirdparty.WeChatLogin;
import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.ConfigStore;

/**
 * Supplies the dependencies of UserInfoActivity. Each one is looked up from the application scope
 * of the OKProvider built for the given activity.
 */
@dagger.Module
public class UserInfoModule {
    /**
     * Static and shared by all instances, so whatever handler it holds applies to every
     * UserInfoModule at once.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1221429987);
    }

    /**
     * Protected, so subclasses can read it; final, so it never changes after construction.
     */
    protected final OKProvider componentHolder;

    public UserInfoModule(Activity activity) {
        // One OKProvider is made per module and shared by all the provide methods below.
        this.componentHolder = OKProvider.ofActivity(activity);
    }

    @Provides
    public AccountBizApi provideAccount() {
        IpChange ipChange = $ipChange;
        // AccountBizApi and AlipayBindManager go through createInstance, while the other six types
        // use getSingleton on the same scope; changing which call a type uses changes how that
        // type is looked up.
        return AndroidInstantRuntime.support(ipChange, "26167") ? (AccountBizApi) ipChange.ipc$dispatch("26167", new Object[]{this}) : this.componentHolder.toApplicationScope().createInstance(AccountBizApi.class);
    }

    @Provides
    public AlipayBindManager provideThirdPartyAccount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26171") ? (AlipayBindManager) ipChange.ipc$dispatch("26171", new Object[]{this}) : this.componentHolder.toApplicationScope().createInstance(AlipayBindManager.class);
    }

    @Provides
    public QqLoginManager provideThirdPartyLogin() {
        IpChange ipChange = $ipChange;
        // toApplicationScope is called afresh in each provide method rather than stored, so every
        // lookup goes through the provider held in componentHolder.
        return AndroidInstantRuntime.support(ipChange, "26183") ? (QqLoginManager) ipChange.ipc$dispatch("26183", new Object[]{this}) : this.componentHolder.toApplicationScope().getSingleton(QqLoginManager.class);
    }

    @Provides
    public LoginEntry provideThirdPartyProfile() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26187") ? (LoginEntry) ipChange.ipc$dispatch("26187", new Object[]{this}) : this.componentHolder.toApplicationScope().getSingleton(LoginEntry.class);
    }

    @Provides
    public WeiboAuthManager provideThirdPartyBinding() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26196") ? (WeiboAuthManager) ipChange.ipc$dispatch("26196", new Object[]{this}) : this.componentHolder.toApplicationScope().getSingleton(WeiboAuthManager.class);
    }

    @Provides
    public WeChatLogin provideThirdPartyAuth() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26203") ? (WeChatLogin) ipChange.ipc$dispatch("26203", new Object[]{this}) : this.componentHolder.toApplicationScope().getSingleton(WeChatLogin.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        // Each method passes its own key to support, so the decision to dispatch is made per
        // method.
        return AndroidInstantRuntime.support(ipChange, "26194") ? (AccountFacade) ipChange.ipc$dispatch("26194", new Object[]{this}) : this.componentHolder.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public ConfigStore provideGlobalService() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26178") ? (ConfigStore) ipChange.ipc$dispatch("26178", new Object[]{this}) : this.componentHolder.toApplicationScope().getSingleton(ConfigStore.class);
    }
}
