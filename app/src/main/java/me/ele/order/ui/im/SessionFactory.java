/*
 * A Dagger Factory that supplies UserService by sending each get() to IMManagerModule.provideUser,
 * so repeated calls repeat the module call.
 */
package me.ele.order.ui.im;

import dagger.internal.Factory;

import me.ele.UserService;

public final class SessionFactory implements Factory<UserService> {
    private final IMManagerModule component;

    @Override
    public UserService get() {
        return provideSession();
    }

    public SessionFactory(IMManagerModule component) {
        // With assertions disabled, a null component is only detected when provideSession runs.
        assert component != null;
        this.component = component;
    }

    public UserService provideSession() {
        return this.component.provideUser();
    }

    public static Factory<UserService> create(IMManagerModule component) {
        return new SessionFactory(component);
    }
}
