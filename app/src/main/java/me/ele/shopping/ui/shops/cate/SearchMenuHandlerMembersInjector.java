/*
 * Fills the two injected fields of SearchMenuHandler from providers. injectMembers passes the
 * instance to injectFields, which sets activity and navigator from one get call on each provider.
 * The static create builds the injector from the same pair of providers.
 */
package me.ele.shopping.ui.shops.cate;

import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.search.SearchRegistry;

public final class SearchMenuHandlerMembersInjector implements MembersInjector<SearchMenuHandler> {
    private static transient IpChange $ipChange;
    private final Provider<AppCompatActivity> activityProvider;
    private final Provider<SearchRegistry> serviceProvider;

    public SearchMenuHandlerMembersInjector(Provider<AppCompatActivity> activityProvider, Provider<SearchRegistry> serviceProvider) {
        // These asserts only check when assertions are enabled; otherwise null providers are
        // stored and fail at injection.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(SearchMenuHandler instance) {
        injectFields(instance);
    }

    public void injectFields(SearchMenuHandler instance) {
        if (AndroidInstantRuntime.support($ipChange, "39716")) {
            $ipChange.ipc$dispatch("39716", new Object[]{this, instance});
            return;
        }
        // A null instance is rejected before either provider is asked, so a failed call leaves the
        // providers untouched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection calls get anew, so whether handlers share an activity or registry depends
        // on the providers given.
        instance.activity = this.activityProvider.get();
        instance.navigator = this.serviceProvider.get();
    }

    public static MembersInjector<SearchMenuHandler> create(Provider<AppCompatActivity> activityProvider, Provider<SearchRegistry> serviceProvider) {
        if (AndroidInstantRuntime.support($ipChange, "39704")) {
            return (MembersInjector) $ipChange.ipc$dispatch("39704", new Object[]{activityProvider, serviceProvider});
        }
        return new SearchMenuHandlerMembersInjector(activityProvider, serviceProvider);
    }
}
