/*
 * Fills the two injected fields of SearchMenuPresenter from the providers it was built with. The
 * constructor checks both providers. injectMembers asks each provider once per call, activity
 * first, so the values are only as fresh as the providers make them.
 */
package me.ele.shopping.ui.shops.cate;

import androidx.appcompat.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.search.SearchBarModule;

public final class SearchMenuPresenter_MembersInjector implements MembersInjector<SearchMenuPresenter> {
    static final /* synthetic */ boolean $assertionsDisabled = (!SearchMenuPresenter_MembersInjector.class.desiredAssertionStatus());
    private final Provider<AppCompatActivity> activityProvider;
    private final Provider<SearchBarModule> serviceLocatorProvider;

    public SearchMenuPresenter_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<SearchBarModule> serviceLocatorProvider) {
        // A null provider throws AssertionError only when assertions are enabled; otherwise it is
        // stored as given.
        if ($assertionsDisabled || activityProvider != null) {
            this.activityProvider = activityProvider;
            if ($assertionsDisabled || serviceLocatorProvider != null) {
                this.serviceLocatorProvider = serviceLocatorProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override
    public void injectMembers(SearchMenuPresenter instance) {
        // A null target is always refused with NullPointerException, whatever the assertion
        // setting.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.activity = this.activityProvider.get();
        instance.serviceLocator = this.serviceLocatorProvider.get();
    }

    public static MembersInjector<SearchMenuPresenter> create(Provider<AppCompatActivity> activityProvider, Provider<SearchBarModule> serviceLocatorProvider) {
            return new SearchMenuPresenter_MembersInjector(activityProvider, serviceLocatorProvider);
    }
}
