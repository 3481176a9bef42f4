/*
 * Dagger members injector for MapViewPool that sets the pool's protected service field from an
 * AddressManager provider. create and the constructor only hold the provider. Each injectMembers
 * call asks the provider again, so injecting the same pool twice may replace its AddressManager
 * with whatever the provider returns now. The field must be set before MapViewPool builds a map
 * view, because createMapView reads the address from it.
 */
package me.ele.order.ui.detail.map;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class MapViewMembersInjector implements MembersInjector<MapViewPool> {
    private static transient IpChange $ipChange;

    private static final boolean $assertionsOff;
    private final Provider<AddressManager> serviceProvider;

    public MapViewMembersInjector(Provider<AddressManager> serviceProvider) {
        // This null check runs only with assertions enabled; $assertionsOff is computed in the
        // static block below.
        if (!$assertionsOff && serviceProvider == null) {
            throw new AssertionError();
        } else {
            this.serviceProvider = serviceProvider;
        }
    }

    @Override
    public void injectMembers(MapViewPool pool) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40854")) {
            change.ipc$dispatch("40854", new Object[]{this, pool});
            return;
        }
        if (pool == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            pool.service = serviceProvider.get();
        }
    }

    public static MembersInjector<MapViewPool> create(Provider<AddressManager> serviceProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40849")) {
            return (MembersInjector) change.ipc$dispatch("40849", new Object[]{serviceProvider});
        }
        return new MapViewMembersInjector(serviceProvider);
    }

    static {
        ReportUtil.addClassCallTime(756790177);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !MapViewMembersInjector.class.desiredAssertionStatus();
    }
}
