/*
 * Fills ConfigService.orangeService from a Provider of ConfigProvider2; the component creates one
 * injector and calls injectMembers for each ConfigService it injects.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.ConfigProvider2;

public final class ConfigService_MembersInjector implements MembersInjector<ConfigService> {
    private final Provider<ConfigProvider2> orangeServiceProvider;

    public ConfigService_MembersInjector(Provider<ConfigProvider2> orangeServiceProvider) {
        assert orangeServiceProvider != null;
        this.orangeServiceProvider = orangeServiceProvider;
    }

    @Override
    public void injectMembers(ConfigService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked anew on every injection, so each ConfigService receives whatever
        // the provider returns at that moment.
        instance.orangeService = orangeServiceProvider.get();
    }

    public static MembersInjector<ConfigService> create(Provider<ConfigProvider2> orangeServiceProvider) {
        return new ConfigService_MembersInjector(orangeServiceProvider);
    }
}
