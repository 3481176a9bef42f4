/*
 * Wires a WeiboLoginManager's dependencies from a WeiboModule. The Builder must be given a module
 * before build(). initialize derives the Application and AccountService providers from that module
 * and wraps them in a WeiboMembersInjector, which inject() runs on each manager passed in.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountService;

public final class DaggerWeiboComponent implements WeiboComponent {
    private Provider<Application> applicationProvider;
    private Provider<AccountService> bizProvider;
    private MembersInjector<WeiboLoginManager> membersInjector;

    private DaggerWeiboComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The providers are built first because the injector takes them as constructor arguments and
     * reads them on every inject call.
     */
    private void initialize(final Builder builder) {
        this.applicationProvider = WeiboApplicationFactory.create(builder.weiboModule);
        this.bizProvider = WeiboAccountManagerFactory.create(builder.weiboModule);
        this.membersInjector = WeiboMembersInjector.create(applicationProvider, bizProvider);
    }

    @Override
    public void inject(WeiboLoginManager loginManager) {
        membersInjector.injectMembers(loginManager);
    }

    public static final class Builder {
        private WeiboModule weiboModule;

        private Builder() {
        }

        public WeiboComponent build() {
            // A missing module fails here with IllegalStateException; a null argument to
            // weiboModule fails sooner, in the setter.
            if (weiboModule == null) {
                throw new IllegalStateException("weiboApi_DaggerModule must be set");
            }
            return new DaggerWeiboComponent(this);
        }

        public Builder weiboModule(WeiboModule weiboModule) {
            if (weiboModule == null) {
                throw new NullPointerException("weiboApi_DaggerModule");
            }
            this.weiboModule = weiboModule;
            return this;
        }
    }
}
