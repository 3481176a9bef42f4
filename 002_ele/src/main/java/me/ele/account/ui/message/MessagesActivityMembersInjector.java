/*
 * Fills the injected fields of a MessagesActivity. Superclass members are injected first through
 * the given injector, then the notification flag, account service and user service, each read from
 * its provider at injection time. injectMembers rejects a null activity.
 */
package me.ele.account.ui.message;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.account.biz.AccountService;
import me.ele.component.ContentLoadingActivity;

public final class MessagesActivityMembersInjector implements MembersInjector<MessagesActivity> {
    private final MembersInjector<ContentLoadingActivity> superMembersInjector;
    private final Provider<Boolean> startFromNotificationProvider;
    private final Provider<AccountService> accountServiceProvider;
    private final Provider<UserService> userServiceProvider;

    public MessagesActivityMembersInjector(MembersInjector<ContentLoadingActivity> superMembersInjector, Provider<Boolean> startFromNotificationProvider, Provider<AccountService> accountServiceProvider, Provider<UserService> userServiceProvider) {
        // Assert checks run only when assertions are enabled, so on a normal runtime a null
        // provider fails later, at injection.
        assert superMembersInjector != null;
        this.superMembersInjector = superMembersInjector;
        assert startFromNotificationProvider != null;
        this.startFromNotificationProvider = startFromNotificationProvider;
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public void injectMembers(MessagesActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass injection runs before this class's own fields are set; the component passes a
        // no-op injector here.
        superMembersInjector.injectMembers(instance);
        // The provided Boolean is auto-unboxed, so a null from the provider would throw here.
        instance.startFromNotification = startFromNotificationProvider.get();
        instance.accountService = accountServiceProvider.get();
        instance.userService = userServiceProvider.get();
    }

    public static MembersInjector<MessagesActivity> create(MembersInjector<ContentLoadingActivity> superMembersInjector, Provider<Boolean> startFromNotificationProvider, Provider<AccountService> accountServiceProvider, Provider<UserService> userServiceProvider) {
        return new MessagesActivityMembersInjector(superMembersInjector, startFromNotificationProvider, accountServiceProvider, userServiceProvider);
    }
}
