/*
 * Builds a component that supplies an AddressManager provider and a LocationManager2 provider to
 * GeoHashLocator instances. A UtilsModule must be set on the Builder before build(). initialize
 * then obtains both providers from that module through their factories and wraps them in one
 * members injector, which inject reuses on every call. Each method defers to a replacement in
 * $ipChange when that replacement supports its key.
 */
package me.ele.order.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;
import me.ele.service.location.LocationManager2;

public final class LocationManagerInjector implements UtilsComponent {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class; in that case the constructor skips its
     * null-builder check.
     */
    private static final boolean assertionsOff;
    private Provider<AddressManager> locationProvider;
    private Provider<LocationManager2> dataProvider;
    private MembersInjector<GeoHashLocator> membersInjector;

    static {
        ReportUtil.addClassCallTime(-786442533);
        ReportUtil.addClassCallTime(-544608635);
        assertionsOff = !LocationManagerInjector.class.desiredAssertionStatus();
    }

    private LocationManagerInjector(Builder builder) {
        // With assertions enabled, a null builder raises AssertionError before initialize can read
        // it.
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39326")) {
            return (Builder)ipChange.ipc$dispatch("39326", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39328")) {
            ipChange.ipc$dispatch("39328", new Object[]{this, builder});
            return;
        }
        locationProvider = LocationServiceFactory.create(builder.locationManagerModule);
        dataProvider = LocatorServiceFactory.create(builder.locationManagerModule);
        // Both providers must exist first because the members injector is created from them.
        membersInjector = LocatorMembersInjector.create(locationProvider,
                dataProvider);
    }

    @Override
    public void inject(GeoHashLocator locator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39330")) {
            ipChange.ipc$dispatch("39330", new Object[]{this, locator});
            return;
        }
        // Uses the injector that initialize built once; the constructor always runs initialize, so
        // it is set by the time any instance exists.
        membersInjector.injectMembers(locator);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private UtilsModule locationManagerModule;

        static {
            ReportUtil.addClassCallTime(1511760562);
        }

        private Builder() {
        }

        public UtilsComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39237")) {
                return (UtilsComponent)ipChange.ipc$dispatch("39237",
                        new Object[]{this});
            }
            // Fails at build time instead of letting the factories receive a null module.
            if (locationManagerModule == null) {
                throw new IllegalStateException("locationManager_DaggerModule must be set");
            }
            return new LocationManagerInjector(this);
        }

        public Builder setLocationManagerModule(UtilsModule locationManagerModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39241")) {
                return (Builder)ipChange.ipc$dispatch("39241",
                        new Object[]{this, locationManagerModule});
            }
            // Null is rejected when set, so build sees a null module only if this setter was never
            // called.
            if (locationManagerModule == null) {
                throw new NullPointerException("locationManager_DaggerModule");
            }
            this.locationManagerModule = locationManagerModule;
            // Returns this so the setter can be chained before build().
            return this;
        }
    }
}
