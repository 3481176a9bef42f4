/*
 * Fills the locationService field of an AddressAwareController from a Provider of AddressManager;
 * it is the MembersInjector that LocationComponentImpl delegates to.
 */
package me.ele.newretail.common;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class AddressAwareMembersInjector implements MembersInjector {
    private static transient /* synthetic */ IpChange $ipChange;

    private final Provider<AddressManager> serviceProvider;

    static {
        ReportUtil.addClassCallTime(706627926);
        ReportUtil.addClassCallTime(9544392);
    }

    @Override
    public void injectMembers(Object o) {
        // Accepts any Object and casts it, so passing anything other than an
        // AddressAwareController throws ClassCastException.
        injectLocationService((AddressAwareController) o);
    }

    public AddressAwareMembersInjector(Provider<AddressManager> serviceProvider) {
        // The assert only checks when JVM assertions are enabled; otherwise a null provider is
        // stored and fails later at get().
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public void injectLocationService(AddressAwareController host) {
        IpChange $ipChange = AddressAwareMembersInjector.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "19869")) {
            $ipChange.ipc$dispatch("19869", new Object[]{this, host});
            return;
        }

        if (host == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls get() on every injection, so whether hosts share an AddressManager depends on the
        // provider; in LocationComponentImpl's graph that is LocationServiceFactory, which asks
        // LocationModule anew each time.
        host.locationService = serviceProvider.get();
    }

    public static MembersInjector<AddressAwareController> create(Provider<AddressManager> serviceProvider) {
        IpChange $ipChange = AddressAwareMembersInjector.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "19851")) {
            return ((MembersInjector<AddressAwareController>) $ipChange.ipc$dispatch("19851", new Object[]{serviceProvider}));
        }

        return new AddressAwareMembersInjector(serviceProvider);
    }

}
