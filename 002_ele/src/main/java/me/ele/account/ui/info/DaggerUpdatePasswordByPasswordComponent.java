/*
 * Builds the injector for UpdatePasswordByPasswordActivity, which needs a single dependency. A
 * Builder carries the UpdatePasswordByPasswordModule, and initialize() wraps it in the
 * account-service provider factory. That provider goes, with a no-op parent injector, to
 * UpdatePasswordByPasswordActivity_MembersInjector, and inject() delegates to that injector.
 */
package me.ele.account.ui.info;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.account.biz.AccountService;

public final class DaggerUpdatePasswordByPasswordComponent implements UpdatePasswordByPasswordComponent {

    private Provider<AccountService> bizProvider;

    private MembersInjector<UpdatePasswordByPasswordActivity> membersInjector;

    private DaggerUpdatePasswordByPasswordComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        this.bizProvider =
                UpdatePasswordByPasswordModule_ProvideAccountServiceFactory.create(builder.module);

        // A no-op parent injector is passed, so this component adds no superclass injection of its
        // own before the account service is set.
        this.membersInjector =
                UpdatePasswordByPasswordActivity_MembersInjector.create(
                        MembersInjectors.noOp(), bizProvider);
    }

    @Override
    public void inject(UpdatePasswordByPasswordActivity activity) {
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private UpdatePasswordByPasswordModule module;

        private Builder() {
        }

        /**
         * Throws IllegalStateException when no module was set, since otherwise the provider
         * factory would receive null.
         */
        public UpdatePasswordByPasswordComponent build() {
            if (module == null) {
                throw new IllegalStateException("updatePasswordByPasswordActivity_DaggerModule must be set");
            }
            return new DaggerUpdatePasswordByPasswordComponent(this);
        }

        /**
         * A null module is refused with NullPointerException. Returning this allows chaining into
         * build().
         */
        public Builder setModule(UpdatePasswordByPasswordModule module) {
            if (module == null) {
                throw new NullPointerException("updatePasswordByPasswordActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
