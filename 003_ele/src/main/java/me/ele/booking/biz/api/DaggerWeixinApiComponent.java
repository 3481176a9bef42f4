/*
 * Implements AppComponent: the Builder requires an AppModule, from which an Application provider
 * is made, and inject passes the target to a members injector built on that provider.
 */
package me.ele.booking.biz.api;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerWeixinApiComponent implements AppComponent {

    private MembersInjector<WeChatPay> membersInjector;
    private Provider<Application> applicationProvider;

    private DaggerWeixinApiComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // The Application provider must exist before the injector is created, since the injector
        // receives it as its only dependency.
        this.applicationProvider = AppModule_ProvideApplicationFactory.create(builder.appModule);

        this.membersInjector = WeChatPay_MembersInjector.create(applicationProvider);
    }

    @Override
    public void inject(WeChatPay target) {
        membersInjector.injectMembers(target);
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public AppComponent build() {
            // Building without setModule throws IllegalStateException, and setModule rejects null
            // with NullPointerException, so initialize always sees a module.
            if (appModule == null) {
                throw new IllegalStateException("weixinApi_DaggerModule must be set");
            }
            return new DaggerWeixinApiComponent(this);
        }

        public Builder setModule(AppModule module) {
            if (module == null) {
                throw new NullPointerException("weixinApi_DaggerModule");
            }
            this.appModule = module;
            return this;
        }

    }
}
