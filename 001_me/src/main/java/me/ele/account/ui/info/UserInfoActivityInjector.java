/*
 * Component that injects UserInfoActivity from a UserInfoModule. The builder enforces that
 * setModule is called before build, and initialize derives eight providers from that one module:
 * account service, AccountBizApi, managers for Weibo, WeChat, QQ and Alipay, a LoginEntry, and a
 * ConfigStore. They are passed in a fixed order to UserInfoActivity_MembersInjector. Unlike the
 * sibling components, the interface method here is injectMembers rather than inject, and it
 * forwards to the stored members injector.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.account.thirdparty.AlipayBindManager;
import me.ele.account.thirdparty.QqLoginManager;
import me.ele.account.thirdparty.LoginEntry;
import me.ele.account.thirdparty.WeChatLogin;
import me.ele.account.thirdparty.WeiboAuthManager;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.ConfigStore;

public final class UserInfoActivityInjector implements UserInfoActivityComponent {
    private static transient IpChange $ipChange = null;
    /**
     * Decides whether the constructor's null-builder check runs; it does only when assertions are
     * enabled.
     */
    private static final boolean $assertionsOff = (!UserInfoActivityInjector.class.desiredAssertionStatus());
    /**
     * Each provider is assigned once in initialize and is afterwards used only through the members
     * injector.
     */
    private Provider<AccountBizApi> accountBizProvider;
    private Provider<AccountFacade> accountServiceProvider;
    private MembersInjector<UserInfoActivity> injector;
    private Provider<ConfigStore> configStoreProvider;
    private Provider<WeiboAuthManager> weiboAuthManagerProvider;
    private Provider<WeChatLogin> weChatLoginProvider;
    private Provider<QqLoginManager> qqLoginManagerProvider;
    private Provider<AlipayBindManager> alipayBindManagerProvider;
    /**
     * Typed as a LoginEntry provider; it fills the sixth provider slot of the members injector,
     * between QQ and Alipay.
     */
    private Provider<LoginEntry> taobaoAccountApiProvider;

    public static final class UserInfoActivityInjectorBuilder {
        private static transient IpChange $ipChange = null;
        private UserInfoModule module;

        private UserInfoActivityInjectorBuilder() {
        }

        static {
            ReportUtil.addClassCallTime(476562733);
        }

        public UserInfoActivityInjectorBuilder setModule(UserInfoModule userInfoActivity_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26290")) {
                return (UserInfoActivityInjectorBuilder) ipChange.ipc$dispatch("26290", new Object[]{this, userInfoActivity_DaggerModule});
            }
            // A null module is rejected immediately; a later call replaces the earlier module.
            if (userInfoActivity_DaggerModule == null) {
                throw new NullPointerException("userInfoActivity_DaggerModule");
            }
            this.module = userInfoActivity_DaggerModule;
            return this;
        }

        public UserInfoActivityComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26286")) {
                return (UserInfoActivityComponent) ipChange.ipc$dispatch("26286", new Object[]{this});
            } else if (this.module != null) {
                return new UserInfoActivityInjector(this);
            } else {
                throw new IllegalStateException("userInfoActivity_DaggerModule must be set");
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(10986582);
        ReportUtil.addClassCallTime(-505543508);
    }

    private UserInfoActivityInjector(UserInfoActivityInjectorBuilder builder) {
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static UserInfoActivityInjectorBuilder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26411")) {
            return (UserInfoActivityInjectorBuilder) ipChange.ipc$dispatch("26411", new Object[0]);
        }
        return new UserInfoActivityInjectorBuilder();
    }

    private void initialize(UserInfoActivityInjectorBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26417")) {
            ipChange.ipc$dispatch("26417", new Object[]{this, builder});
            return;
        }
        // All eight providers share builder.module, so the component reflects exactly one module
        // instance; every provider must be assigned before the members injector is created at the
        // end.
        this.accountServiceProvider = AccountServiceFactory2.create(builder.module);
        this.accountBizProvider = AccountBizFactory3.create(builder.module);
        this.weiboAuthManagerProvider = ThirdPartyBindingFactory.create(builder.module);
        this.weChatLoginProvider = ThirdPartyAuthFactory.create(builder.module);
        this.qqLoginManagerProvider = QqLoginManagerFactory.create(builder.module);
        this.taobaoAccountApiProvider = ThirdPartyProfileFactory.create(builder.module);
        this.alipayBindManagerProvider = ThirdPartyAccountFactory.create(builder.module);
        this.configStoreProvider = GlobalServiceFactory.create(builder.module);
        // Positional arguments: the no-op supertype injector, then the service, AccountBizApi,
        // Weibo, WeChat, QQ, LoginEntry, Alipay and ConfigStore providers; the field declaration
        // order above differs, so any reordering must follow this call, not the fields.
        this.injector = UserInfoActivity_MembersInjector.create(MembersInjectors.noOp(), this.accountServiceProvider, this.accountBizProvider, this.weiboAuthManagerProvider, this.weChatLoginProvider, this.qqLoginManagerProvider, this.taobaoAccountApiProvider, this.alipayBindManagerProvider, this.configStoreProvider);
    }

    @Override
    public void injectMembers(UserInfoActivity userInfoActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26428")) {
            ipChange.ipc$dispatch("26428", new Object[]{this, userInfoActivity});
            return;
        }
        this.injector.injectMembers(userInfoActivity);
    }
}
