/*
 * Wires the dependencies of SetLoginPasswordActivity. A Builder collects the one required module,
 * and build creates the component. initialize turns that module into providers, which a members
 * injector uses to fill the activity each time inject is called. The password-required value comes
 * from the module together with the activity provider.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.account.biz.AccountService;

public final class DaggerSetLoginPasswordComponent implements SetLoginPasswordComponent {
    private Provider<AccountService> accountServiceProvider;

    private Provider<Activity> activityProvider;

    private Provider<Boolean> passwordRequiredProvider;

    private MembersInjector<SetLoginPasswordActivity> membersInjector;

    private DaggerSetLoginPasswordComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. activityProvider must be assigned before passwordRequiredProvider, which
     * takes it as an input. The members injector is created last, from the finished providers.
     */
    private void initialize(final Builder builder) {

        this.accountServiceProvider = SetLoginPasswordBizFactory.create(builder.module);

        this.activityProvider = SetLoginPasswordActivityFactory.create(builder.module);

        this.passwordRequiredProvider = SetLoginPasswordEnableSkipFactory.create(builder.module, activityProvider);

        // MembersInjectors.noOp does nothing for the superclass, so inject sets only the account
        // service and the password-required value.
        this.membersInjector = SetLoginPasswordActivityMembersInjector.create(
                MembersInjectors.noOp(),
                accountServiceProvider,
                passwordRequiredProvider);

    }

    @java.lang.Override
    public void inject(SetLoginPasswordActivity activity) {
        membersInjector.injectMembers(activity);
    }


    public static final class Builder {
        private SetLoginPasswordModule module;

        private Builder() {
        }

        /**
         * Throws IllegalStateException if setModule was never called, so a component never exists
         * without its module.
         */
        public SetLoginPasswordComponent build() {
            if (module == null) {
                throw new IllegalStateException("setLoginPasswordActivity_DaggerModule must be set");
            }
            return new DaggerSetLoginPasswordComponent(this);
        }

        /**
         * A null module is rejected here with NullPointerException, not later in build.
         */
        public Builder setModule(SetLoginPasswordModule module) {
            if (module == null) {
                throw new NullPointerException("setLoginPasswordActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
