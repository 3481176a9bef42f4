/*
 * Fills a SearchMenuController's injected activity and service fields from the two providers given
 * at construction; the search menu component's inject calls it.
 */
package me.ele.shopping.ui.shops.cate;

import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.search.SearchManager;

public final class SearchMenuControllerMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private final Provider<AppCompatActivity> activityProvider;
    private final Provider<SearchManager> serviceProvider;

    public SearchMenuControllerMembersInjector(Provider<AppCompatActivity> provider, Provider<SearchManager> provider2) {
        // Both providers are checked only by assert, which runs only when assertions are enabled.
        assert provider != null;
        this.activityProvider = provider;
        assert provider2 != null;
        this.serviceProvider = provider2;
    }

    public static MembersInjector<SearchMenuController> create(Provider<AppCompatActivity> provider, Provider<SearchManager> provider2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "48761") ? (MembersInjector) ipChange.ipc$dispatch("48761", new Object[]{provider, provider2}) : new SearchMenuControllerMembersInjector(provider, provider2);
    }

    @Override
    public void injectMembers(Object obj) {
        // The unchecked cast means a non-controller object fails here with ClassCastException
        // before any field is set.
        injectFields((SearchMenuController) obj);
    }

    public void injectFields(SearchMenuController searchMenuController) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48772")) {
            ipChange.ipc$dispatch("48772", new Object[]{this, searchMenuController});
        } else if (searchMenuController != null) {
            // The activity is set before the service; both are fetched fresh from the providers on
            // each call and overwrite any earlier values.
            searchMenuController.activity = this.activityProvider.get();
            searchMenuController.service = this.serviceProvider.get();
        } else {
            // A null controller is rejected with an exception, not silently ignored.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
