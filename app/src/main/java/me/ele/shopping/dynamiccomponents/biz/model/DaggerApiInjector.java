/*
 * Dagger component implementation for ApiInjector. Its Builder demands a ServiceModule. initialize
 * wraps that one module in ServiceFactory and ClientFactory providers and combines them into an
 * ApiModelMembersInjector. inject then runs that injector on each target.
 */
package me.ele.shopping.dynamiccomponents.biz.model;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;

public final class DaggerApiInjector implements ApiInjector {
    private Provider<UserService2> serviceProvider;
    private Provider<UserService> clientProvider;
    private MembersInjector<ApiModel> membersInjector;

    private DaggerApiInjector(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }


    private void initialize(final Builder builder) {
        this.serviceProvider = ServiceFactory.create(builder.module);
        this.clientProvider = ClientFactory.create(builder.module);
        // The base injector is a no-op, so only the two service fields are written; the raw cast
        // adapts the generic no-op type.
        this.membersInjector = ApiModelMembersInjector.create((MembersInjector) MembersInjectors.noOp(), serviceProvider, clientProvider);
    }

    @Override
    public void inject(ApiModel target) {
        membersInjector.injectMembers(target);
    }

    public static final class Builder {
        private ServiceModule module;

        private Builder() {
        }

        public ApiInjector build() {
            // build fails unless module was called first, and module itself rejects null, so a
            // Builder never holds a null module at build time.
            if (module == null) {
                throw new IllegalStateException("dCList_DaggerModule must be set");
            }
            return new DaggerApiInjector(this);
        }

        public Builder module(ServiceModule module) {
            if (module == null) {
                throw new NullPointerException("dCList_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
