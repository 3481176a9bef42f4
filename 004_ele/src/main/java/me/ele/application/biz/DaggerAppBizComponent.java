/*
 * Dagger component implementation for AppBizComponent that wires AppBizModule's provider methods
 * into factories and uses them to inject AppBizImpl. A Builder must be given a module before
 * build(), and the constructor then creates every provider once. None of these providers caches,
 * so each get() on an API provider runs the module method again. That method in turn asks the
 * client provider for the client.
 */
package me.ele.application.biz;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.application.biz.api.DevicePushApi;
import me.ele.application.biz.api.UserPromotionApi;

public final class DaggerAppBizComponent implements AppBizComponent {
    private Provider<Application> applicationProvider;
    private MembersInjector<AppBizImpl> appBizImplMembersInjector;
    private Provider<DevicePushApi> bizApiProvider;
    private Provider<retrofit2.aa> retrofitProvider;
    private Provider<UserPromotionApi> remindApiProvider;
    private Provider<UserService> userServiceProvider;

    private DaggerAppBizComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters because each factory takes the provider made before it. The application
     * provider feeds the client provider, which feeds both API providers. Reordering these lines
     * would hand a still-null field to the next factory.
     */
    private void initialize(final Builder builder) {
        this.applicationProvider = ProvideApplicationFactory.create(builder.appBizModule);
        this.retrofitProvider = ProvideRetrofitFactory.create(builder.appBizModule, this.applicationProvider);
        this.bizApiProvider = ProvideBizApiFactory.create(builder.appBizModule, this.retrofitProvider);
        this.remindApiProvider = ProvideRemindApiFactory.create(builder.appBizModule, this.retrofitProvider);
        this.userServiceProvider = ProvideUserServiceFactory.create(builder.appBizModule);
        this.appBizImplMembersInjector = AppBizImpl_MembersInjector.create(this.bizApiProvider, this.remindApiProvider, this.userServiceProvider);
    }

    public void inject(AppBizImpl bizImpl) {
        this.appBizImplMembersInjector.injectMembers(bizImpl);
    }

    public static final class Builder {
        private AppBizModule appBizModule;

        private Builder() {
        }

        public AppBizComponent build() {
            // A builder without a module fails here rather than later inside the factories, which
            // hold the module and call it on each get().
            if (this.appBizModule == null) {
                throw new IllegalStateException("appBizImpl_DaggerModule must be set");
            }
            return new DaggerAppBizComponent(this);
        }

        public Builder setAppBizModule(AppBizModule appBizModule) {
            if (appBizModule == null) {
                throw new NullPointerException("appBizImpl_DaggerModule");
            }
            this.appBizModule = appBizModule;
            return this;
        }
    }
}
