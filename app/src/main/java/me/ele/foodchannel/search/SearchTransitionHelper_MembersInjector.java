/*
 * Fills SearchTransitionHelper's activity and router fields from two providers, asking each
 * provider again on every injection. The component creates one through create with the activity
 * and service factories, and injectMembers delegates to injectFields.
 */
package me.ele.foodchannel.search;

import androidx.appcompat.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.search.SearchBarModule;

public final class SearchTransitionHelper_MembersInjector implements MembersInjector<SearchTransitionHelper> {
    private final Provider<AppCompatActivity> activityProvider;
    private final Provider<SearchBarModule> serviceProvider;

    @Override
    public void injectMembers(SearchTransitionHelper instance) {
        injectFields(instance);
    }

    public SearchTransitionHelper_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<SearchBarModule> serviceProvider) {
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public void injectFields(SearchTransitionHelper instance) {
        // A null target is rejected with NullPointerException before either provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The activity is assigned before the router; each factory get calls the module again, so
        // repeated injections receive whatever the module returns at that moment.
        instance.activity = activityProvider.get();
        instance.router = serviceProvider.get();
    }

    public static MembersInjector<SearchTransitionHelper> create(Provider<AppCompatActivity> activityProvider, Provider<SearchBarModule> serviceProvider) {
        return new SearchTransitionHelper_MembersInjector(activityProvider, serviceProvider);
    }
}
