/*
 * Wires the message screen's dependencies. A Builder collects the required module, and build()
 * rejects a missing one. The constructor then creates one provider per dependency from that
 * module. inject() hands a MessagesActivity to a members injector fed with those providers, which
 * fills its notification flag, account service and user service fields. The providers are plain
 * factories, so each injection asks the module again.
 */
package me.ele.account.ui.message;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.account.biz.AccountService;
import me.ele.component.ContentLoadingActivity;

public final class DaggerMessagesActivityComponent implements MessagesActivityComponent {
    private Provider<UserService> userServiceProvider;

    private Provider<AccountService> accountServiceProvider;

    private Provider<Activity> activityProvider;

    private Provider<Boolean> booleanProvider;

    private MembersInjector<MessagesActivity> messagesActivityMembersInjector;

    private DaggerMessagesActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        this.activityProvider = ActivityFactory.create(builder.module);

        // The notification flag provider takes activityProvider as input, so activityProvider must
        // be created before it in this method.
        this.booleanProvider = StartFromNotificationFactory.create(builder.module, activityProvider);

        this.accountServiceProvider = AccountServiceFactory.create(builder.module);

        this.userServiceProvider = UserServiceFactory.create(builder.module);

        // The noOp injector stands in for the ContentLoadingActivity superclass, whose members
        // this component does not inject.
        this.messagesActivityMembersInjector = MessagesActivityMembersInjector.create(MembersInjectors.<ContentLoadingActivity>noOp(), booleanProvider, accountServiceProvider, userServiceProvider);
    }

    @Override
    public void inject(MessagesActivity messagesActivity) {
        messagesActivityMembersInjector.injectMembers(messagesActivity);
    }

    public static final class Builder {
        private MessagesActivityModule module;

        private Builder() {
        }

        public MessagesActivityComponent build() {
            if (module == null) {
                throw new IllegalStateException("messagesActivity_DaggerModule must be set");
            }
            return new DaggerMessagesActivityComponent(this);
        }

        public Builder module(MessagesActivityModule module) {
            if (module == null) {
                throw new NullPointerException("messagesActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
