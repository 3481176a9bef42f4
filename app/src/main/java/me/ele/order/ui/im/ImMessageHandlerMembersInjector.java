/*
 * Dagger members injector for ImMessageHandler. Each injectMembers call assigns userService from
 * the provider, so the handler gets whatever the provider returns at that moment. A null instance
 * throws NullPointerException, and the constructor's null check runs only when Java assertions are
 * enabled.
 */
package me.ele.order.ui.im;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;

public final class ImMessageHandlerMembersInjector implements MembersInjector<ImMessageHandler> {
    private final Provider<UserService> userServiceProvider;

    public ImMessageHandlerMembersInjector(Provider<UserService> userServiceProvider) {
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public void injectMembers(ImMessageHandler instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.userService = userServiceProvider.get();
    }

    public static MembersInjector<ImMessageHandler> create(Provider<UserService> userServiceProvider) {
        return new ImMessageHandlerMembersInjector(userServiceProvider);
    }
}
