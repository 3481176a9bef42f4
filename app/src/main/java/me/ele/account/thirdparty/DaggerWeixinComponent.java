/*
 * Builds the object graph that fills a WeixinApi with its Application and AccountService. The
 * builder must be given a WeixinModule before build is called. The constructor then wires two
 * providers from that module into a members injector, and inject simply hands each target to that
 * injector.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountService;

public final class DaggerWeixinComponent implements WeixinComponent {
    private Provider<Application> applicationProvider;
    private Provider<AccountService> bizProvider;
    private MembersInjector<WeixinApi> membersInjector;

    private DaggerWeixinComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Both providers read from the same module, so every injected value comes from the
        // WeixinModule the builder held when build ran.
        this.applicationProvider = WeixinApplicationFactory.create(builder.weixinModule);
        this.bizProvider = WeixinAccountBizFactory.create(builder.weixinModule);
        this.membersInjector = WeixinMembersInjector.create(applicationProvider, bizProvider);
    }

    @Override
    public void inject(WeixinApi weixinApi) {
        membersInjector.injectMembers(weixinApi);
    }

    public static final class Builder {
        private WeixinModule weixinModule;

        private Builder() {
        }

        public WeixinComponent build() {
            if (weixinModule == null) {
                // Failing here keeps initialize from passing a null module to the two factories.
                throw new IllegalStateException("weixinApi_DaggerModule must be set");
            }
            return new DaggerWeixinComponent(this);
        }

        public Builder weixinModule(WeixinModule weixinModule) {
            if (weixinModule == null) {
                throw new NullPointerException("weixinApi_DaggerModule");
            }
            this.weixinModule = weixinModule;
            return this;
        }
    }
}
