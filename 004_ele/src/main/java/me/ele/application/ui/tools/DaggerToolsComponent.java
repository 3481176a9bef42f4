/*
 * Builds the object graph for the tools screen from one ToolsModule. initialize chains the
 * providers: Application feeds Retrofit, Retrofit feeds the UserPromotionApi, and a UserService
 * provider stands apart. The API and user-service providers then go to the ToolsActivity members
 * injector, which inject uses. The builder must receive a module before build, or build throws
 * IllegalStateException.
 */
package me.ele.application.ui.tools;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.application.biz.api.UserPromotionApi;
import me.ele.base.ui.BaseActionBarActivity;

import retrofit2.Retrofit;

public final class DaggerToolsComponent implements ToolsComponent {
    private Provider<Application> applicationProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<UserPromotionApi> apiServiceProvider;

    private Provider<UserService> userServiceProvider;

    private MembersInjector<ToolsActivity> toolsActivityMembersInjector;

    private DaggerToolsComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Order matters: each provider receives the one assigned on the line above it, so moving a
        // line down would pass null into the factory that needs it.
        this.applicationProvider = ApplicationFactory.create(builder.toolsModule);
        this.retrofitProvider = RetrofitFactory.create(builder.toolsModule, applicationProvider);
        this.apiServiceProvider = ApiServiceFactory.create(builder.toolsModule, retrofitProvider);
        this.userServiceProvider = UserServiceFactory.create(builder.toolsModule);
        // Nothing is injected into inherited BaseActionBarActivity fields; only the API and the
        // user service reach ToolsActivity.
        this.toolsActivityMembersInjector = ToolsActivity_MembersInjector.create(MembersInjectors.<BaseActionBarActivity>noOp(), apiServiceProvider, userServiceProvider);
    }

    @Override
    public void inject(ToolsActivity toolsActivity) {
        toolsActivityMembersInjector.injectMembers(toolsActivity);
    }

    public static final class Builder {
        private ToolsModule toolsModule;

        private Builder() {
        }

        public ToolsComponent build() {
            if (toolsModule == null) {
                throw new IllegalStateException("toolsActivity_DaggerModule must be set");
            }
            return new DaggerToolsComponent(this);
        }

        public Builder setToolsModule(ToolsModule toolsModule) {
            // Null is rejected here, so build only sees a null module if setToolsModule was never
            // called.
            if (toolsModule == null) {
                throw new NullPointerException("toolsActivity_DaggerModule");
            }
            this.toolsModule = toolsModule;
            return this;
        }
    }
}
