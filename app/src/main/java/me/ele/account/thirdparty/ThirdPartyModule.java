/*
 * Dagger module supplying ThirdPartyLoginService's dependencies and the types behind
 * BizAccountFactory and ThirdPartyAccountFactory, all drawn from one OKProvider bound to the
 * Application at construction. Each provider method asks registry.toApplicationScope() anew on
 * every call. AccountBizApi and AlipayBindManager come from createInstance, and the other six
 * types come from getSingleton.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.account.biz.AccountBizApi;
import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.ConfigStore;

@Module
public class ThirdPartyModule {
    private static transient IpChange $ipChange;
    /**
     * Set once in the constructor from OKProvider.ofApplicationLocked and shared by every provider
     * method; none of them caches results in this class.
     */
    protected final OKProvider registry;

    static {
        ReportUtil.addClassCallTime(1487095070);
    }

    /**
     * Only the registry is derived from cxt; the Application itself is not kept.
     */
    public ThirdPartyModule(Application cxt) {
        this.registry = OKProvider.ofApplicationLocked(cxt);
    }

    @Provides
    public AccountBizApi provideBizAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24985")) {
            return (AccountBizApi) ipChange.ipc$dispatch("24985", new Object[]{this});
        } else {
            // createInstance is used here and for AlipayBindManager, unlike the getSingleton calls
            // below, so these two go through a different method on the same scope.
            return this.registry.toApplicationScope().createInstance(AccountBizApi.class);
        }
    }

    @Provides
    public AlipayBindManager provideAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24990")) {
            return (AlipayBindManager) ipChange.ipc$dispatch("24990", new Object[]{this});
        } else {
            return this.registry.toApplicationScope().createInstance(AlipayBindManager.class);
        }
    }

    /**
     * The method names do not follow the types: provideAccountInfo returns the QQ manager,
     * provideThirdPartyTarget the LoginEntry, provideAuthHelper the Weibo manager and
     * provideSnsBinder the WeChat login.
     */
    @Provides
    public QqLoginManager provideAccountInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25002")) {
            return (QqLoginManager) ipChange.ipc$dispatch("25002", new Object[]{this});
        } else {
            return this.registry.toApplicationScope().getSingleton(QqLoginManager.class);
        }
    }

    @Provides
    public LoginEntry provideThirdPartyTarget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25005")) {
            return (LoginEntry) ipChange.ipc$dispatch("25005", new Object[]{this});
        } else {
            return this.registry.toApplicationScope().getSingleton(LoginEntry.class);
        }
    }

    @Provides
    public WeiboAuthManager provideAuthHelper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25011")) {
            return (WeiboAuthManager) ipChange.ipc$dispatch("25011", new Object[]{this});
        } else {
            return this.registry.toApplicationScope().getSingleton(WeiboAuthManager.class);
        }
    }

    @Provides
    public WeChatLogin provideSnsBinder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25014")) {
            return (WeChatLogin) ipChange.ipc$dispatch("25014", new Object[]{this});
        } else {
            return this.registry.toApplicationScope().getSingleton(WeChatLogin.class);
        }
    }

    /**
     * AccountFacade and ConfigStore are supplied here too, so inside ThirdPartyComponent, whose
     * only module is this one, they come from the registry and not from AccountModule.
     */
    @Provides
    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25009")) {
            return (AccountFacade) ipChange.ipc$dispatch("25009", new Object[]{this});
        } else {
            return this.registry.toApplicationScope().getSingleton(AccountFacade.class);
        }
    }

    @Provides
    public ConfigStore provideServiceHub() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24995")) {
            return (ConfigStore) ipChange.ipc$dispatch("24995", new Object[]{this});
        } else {
            return this.registry.toApplicationScope().getSingleton(ConfigStore.class);
        }
    }
}
