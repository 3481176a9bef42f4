/*
 * Builds the camera component's dependency graph from a CameraBizModule and uses it to fill
 * CameraBizImpl instances. Builder.setModule() must be called before build(). The constructor then
 * wires the providers in dependency order: the Application provider feeds the retrofit2.aa
 * provider, and that feeds the RatingImageApi provider. Injection itself is delegated to
 * CameraBizMembersInjector.
 */
package me.ele.order.biz;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.order.biz.api.RatingImageApi;

public final class DaggerCameraBizComponent implements CameraBizComponent {

    @Override
    public void injectMembers(CameraBizImpl instance) {
        membersInjector.injectMembers(instance);
    }

    private Provider<Application> applicationProvider;

    private Provider<retrofit2.aa> retrofitProvider;

    private Provider<RatingImageApi> apiProvider;

    private Provider<UserService> userServiceProvider;

    private Provider<UserService2> userService2Provider;

    private MembersInjector<CameraBizImpl> membersInjector;

    private DaggerCameraBizComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each provider is created before the factory that consumes it, because the factories receive
     * the provider objects directly and a field still null at that point would be passed on as
     * null; the two user-service providers need only the module.
     */
    private void initialize(final Builder builder) {

        this.applicationProvider = CameraBizApplicationFactory.create(builder.module);

        this.retrofitProvider = CameraBizRetrofitFactory.create(builder.module, applicationProvider);

        this.apiProvider = CameraBizApiFactory.create(builder.module, retrofitProvider);

        this.userServiceProvider = CameraBizUserServiceFactory.create(builder.module);

        this.userService2Provider = CameraBizUserService2Factory.create(builder.module);

        this.membersInjector = CameraBizMembersInjector.create(apiProvider, userServiceProvider, userService2Provider);

    }

    public static final class Builder {
        private CameraBizModule module;

        private Builder() {
        }

        public CameraBizComponent build() {
            // setModule() already rejects null, so this fires only when setModule() was never
            // called.
            if (module == null) {
                throw new IllegalStateException("cameraBizImpl_DaggerModule must be set");
            }
            return new DaggerCameraBizComponent(this);
        }

        public Builder setModule(CameraBizModule module) {
            if (module == null) {
                throw new NullPointerException("cameraBizImpl_DaggerModule");
            }
            this.module = module;
            return this;
        }

    }

}
