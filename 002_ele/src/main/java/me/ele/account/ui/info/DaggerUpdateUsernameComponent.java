/*
 * Builds the injector for UpdateUsernameActivity from an UpdateUsernameModule, and the Builder
 * makes sure a module is set. initialize() creates a user-service provider and an account-service
 * provider from that module. It passes them, behind a no-op parent injector, to
 * UpdateUsernameActivity_MembersInjector, which inject() delegates to.
 */
package me.ele.account.ui.info;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.account.biz.AccountService;

public final class DaggerUpdateUsernameComponent implements UpdateUsernameComponent {

    private Provider<UserService> userServiceProvider;

    private Provider<AccountService> bizProvider;

    private MembersInjector<UpdateUsernameActivity> membersInjector;

    private DaggerUpdateUsernameComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Both providers share builder.module, so each lookup draws on the same module instance.
        this.userServiceProvider =
                UpdateUsernameModule_ProvideUsernameServiceFactory.create(builder.module);

        this.bizProvider =
                UpdateUsernameModule_ProvideAccountServiceFactory.create(builder.module);

        // The provider order, user service then account service, must match the parameters of the
        // injector's create().
        this.membersInjector =
                UpdateUsernameActivity_MembersInjector.create(
                        MembersInjectors.noOp(), userServiceProvider, bizProvider);
    }

    @Override
    public void inject(UpdateUsernameActivity activity) {
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private UpdateUsernameModule module;

        private Builder() {
        }

        /**
         * Without a module, build() throws IllegalStateException instead of constructing a
         * component around null factories.
         */
        public UpdateUsernameComponent build() {
            if (module == null) {
                throw new IllegalStateException("updateUsernameActivity_DaggerModule must be set");
            }
            return new DaggerUpdateUsernameComponent(this);
        }

        public Builder setModule(UpdateUsernameModule module) {
            if (module == null) {
                throw new NullPointerException("updateUsernameActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
