/*
 * Fills the shopService field of a MuisePageSchemeHandler with an AddressManager taken from a
 * provider. create wraps a provider in a new injector. injectMembers accepts any Object, casts it
 * and forwards it to injectRouteTarget, which does the assignment.
 */
package me.ele.newretail.muise;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class MuiseRouteMembersInjector implements MembersInjector {
    private static transient /* synthetic */ IpChange $ipChange;
    private final Provider<AddressManager> serviceProvider;
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(-868064297);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = (!MuiseRouteMembersInjector.class.desiredAssertionStatus());
    }

    @Override
    public void injectMembers(Object muisePageSchemeHandler) {
        // The cast throws ClassCastException for any object that is not a MuisePageSchemeHandler.
        injectRouteTarget((MuisePageSchemeHandler) muisePageSchemeHandler);
    }

    public MuiseRouteMembersInjector(Provider<AddressManager> serviceProvider) {
        // With assertions enabled, a null provider fails here at construction rather than on the
        // first injection.
        if ((!$assertionsOff) && (serviceProvider == null)) {
            throw new AssertionError();
        }
        this.serviceProvider = serviceProvider;
    }

    public void injectRouteTarget(MuisePageSchemeHandler shop) {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17268")) {
            $ipChange_temp_.ipc$dispatch("17268", new Object[]{this, shop});
            return;
        }
        // A null target is rejected with NullPointerException before the provider is touched.
        if (shop == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called on every injection, so each handler receives whatever the provider
        // returns at that moment, not a value cached here.
        shop.shopService = serviceProvider.get();
    }

    public static MembersInjector<MuisePageSchemeHandler> create(Provider<AddressManager> serviceProvider) {
        IpChange $ipChange_temp_ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_temp_, "17254")) {
            return (MembersInjector<MuisePageSchemeHandler>) $ipChange_temp_.ipc$dispatch("17254", new Object[]{serviceProvider});
        }
        return new MuiseRouteMembersInjector(serviceProvider);
    }
}
