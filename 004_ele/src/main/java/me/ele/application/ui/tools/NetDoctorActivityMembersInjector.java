/*
 * Fills a NetDoctorActivity's injected field: it runs the inherited-member injector first, then
 * stores a UserService taken from the provider in the activity's environment field.
 */
package me.ele.application.ui.tools;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.base.ui.BaseActionBarActivity;

public final class NetDoctorActivityMembersInjector implements MembersInjector<NetDoctorActivity> {
    private final MembersInjector<BaseActionBarActivity> superMembersInjector;
    private final Provider<UserService> accountProvider;

    public NetDoctorActivityMembersInjector(
            MembersInjector<BaseActionBarActivity> superMembersInjector,
            Provider<UserService> accountProvider) {
        // The asserts only run when assertions are enabled; otherwise a null argument surfaces
        // later as a NullPointerException in injectMembers.
        assert superMembersInjector != null;
        this.superMembersInjector = superMembersInjector;
        assert accountProvider != null;
        this.accountProvider = accountProvider;
    }

    @Override
    public void injectMembers(NetDoctorActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        superMembersInjector.injectMembers(instance);
        // Calls get on every injection; nothing is cached here.
        instance.environment = accountProvider.get();
    }

    public static MembersInjector<NetDoctorActivity> create(
            MembersInjector<BaseActionBarActivity> superMembersInjector,
            Provider<UserService> accountProvider) {
        return new NetDoctorActivityMembersInjector(superMembersInjector, accountProvider);
    }
}
