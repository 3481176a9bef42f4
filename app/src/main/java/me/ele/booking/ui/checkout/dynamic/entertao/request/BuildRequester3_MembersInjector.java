/*
 * Fills the addressService field of a BuildRequester3 from a Provider<AddressService> supplied at
 * construction. create and the constructor build the injector, and injectMembers then calls the
 * provider's get once for each injection. Each target therefore receives whatever instance the
 * provider returns at that moment.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressService;

public final class BuildRequester3_MembersInjector implements MembersInjector<BuildRequester3> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<AddressService> addressServiceProvider;

    static {
        ReportUtil.addClassCallTime(1879131786);
        ReportUtil.addClassCallTime(9544392);
        // $assertionsOff is true when assertions are disabled for this class, and then the
        // constructor's null check on the provider is skipped.
        $assertionsOff = !BuildRequester3_MembersInjector.class.desiredAssertionStatus();
    }

    public static MembersInjector<BuildRequester3> create(Provider<AddressService> provider) {
        IpChange change = $ipChange;
        return (change == null || !(change instanceof IpChange)) ? new BuildRequester3_MembersInjector(provider) : (MembersInjector) change.ipc$dispatch("create.(Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{provider});
    }

    public BuildRequester3_MembersInjector(Provider<AddressService> provider) {
        // A null provider fails here only when assertions are enabled. Otherwise it is stored, and
        // the failure shows up as a NullPointerException on the first injectMembers.
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.addressServiceProvider = provider;
    }

    @Override
    public void injectMembers(BuildRequester3 buildRequester3) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/entertao/request/BuildRequester3;)V", new Object[]{this, buildRequester3});
        } else if (buildRequester3 == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            buildRequester3.addressService = this.addressServiceProvider.get();
        }
    }
}
