/*
 * Builds an AccountComponent that injects a WeChatLogin. The required call order is builder(),
 * setModule(), build() and then inject(). build() checks that a ThirdPartyModule2 was set before
 * running the private constructor. initialize then turns that module into an application provider
 * and an AccountBizApi provider. It hands both to a WeChatLogin members injector, and inject()
 * simply delegates to that injector.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;

public final class DaggerWeixinApiComponent implements AccountComponent {

    private static transient IpChange $ipChange;
    /**
     * The three fields are assigned once, in initialize, and only read afterwards by inject.
     */
    private Provider<Application> applicationProvider;
    private Provider<AccountBizApi> accountServiceProvider;

    private MembersInjector<WeChatLogin> membersInjector;

    static {
        ReportUtil.addClassCallTime(-1825551780);
        ReportUtil.addClassCallTime(75388486);
    }

    /**
     * Reachable only through Builder.build, which has already rejected a missing module, so
     * initialize never sees builder.module as null on that path.
     */
    private DaggerWeixinApiComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "24975") ? new Builder() : (Builder) ipChange.ipc$dispatch("24975", new Object[0]);
    }

    /**
     * Both providers are created before the members injector because
     * WeChatLogin_MembersInjector.create receives them as arguments; reversing the order would
     * pass nulls.
     */
    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24983")) {
            this.applicationProvider = ApplicationFactory.create(builder.module);
            this.accountServiceProvider = AccountBizFactory2.create(builder.module);
            this.membersInjector =
                    WeChatLogin_MembersInjector.create(applicationProvider, accountServiceProvider);
            return;
        }
        ipChange.ipc$dispatch("24983", new Object[]{this, builder});
    }

    @Override
    public void inject(WeChatLogin wxApiBridgeActivity) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24992")) {
            // The injector sets the target's fields from the providers at this moment, so each
            // inject call asks the providers again.
            membersInjector.injectMembers(wxApiBridgeActivity);
        } else {
            ipChange.ipc$dispatch("24992", new Object[]{this, wxApiBridgeActivity});
        }
    }

    public static final class Builder {

        static {
            ReportUtil.addClassCallTime(-2138766029);
        }

        private static transient IpChange $ipChange;

        private ThirdPartyModule2 module;

        private Builder() {
        }

        public AccountComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24898")) {
                return (AccountComponent) ipChange.ipc$dispatch("24898", new Object[]{this});
            }
            // Throws if setModule was never called, so a component is never built without its
            // module.
            if (module == null) {
                throw new IllegalStateException("weixinApi_DaggerModule must be set");
            }
            return new DaggerWeixinApiComponent(this);
        }

        /**
         * Rejects null immediately and returns this for chaining; calling it twice keeps the last
         * module given.
         */
        public Builder setModule(ThirdPartyModule2 module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24908")) {
                return (Builder) ipChange.ipc$dispatch("24908", new Object[]{this, module});
            }
            if (module == null) {
                throw new NullPointerException("weixinApi_DaggerModule");
            }
            this.module = module;
            return this;
        }

    }
}
