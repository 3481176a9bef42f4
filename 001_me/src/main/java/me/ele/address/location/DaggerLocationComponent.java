/*
 * Sets up an AddressLocator with its dependencies. Builder must be given a non-null
 * AddressLocatorModule before build() creates the component. The component's initialize step turns
 * that module into a LocationHelper provider and wraps the provider in a members injector.
 * inject() then passes each AddressLocator to that injector. Each method first checks whether
 * AndroidInstantRuntime supports the installed IpChange for its id; if it does, the method
 * forwards its arguments to ipc$dispatch and skips its own body.
 */
package me.ele.address.location;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerLocationComponent implements AddressLocatorComponent {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, in which case the constructor skips its
     * null check on the builder.
     */
    private static final boolean $assertionsOff;
    private Provider<LocationHelper> presenterProvider;

    private MembersInjector<AddressLocator> membersInjector;

    static {
        ReportUtil.addClassCallTime(370620267);
        ReportUtil.addClassCallTime(-1232357227);
        $assertionsOff = !DaggerLocationComponent.class.desiredAssertionStatus();
    }

    private DaggerLocationComponent(Builder builder) {
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "105036") ? (Builder) ipChange.ipc$dispatch("105036", new Object[0]) : new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105037")) {
            ipChange.ipc$dispatch("105037", new Object[]{this, builder});
        } else {
            // The provider has to exist before the members injector is created, because the
            // injector is built around it.
            this.presenterProvider = LocationSourceFactory.create(builder.module);
            this.membersInjector = AddressLocatorMembersInjector.create(presenterProvider);
        }
    }


    @Override
    public void inject(AddressLocator addressLocator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105038")) {
            ipChange.ipc$dispatch("105038", new Object[]{this, addressLocator});
        } else {
            this.membersInjector.injectMembers(addressLocator);
        }
    }

    public static final class Builder {
        private static transient /* synthetic */ IpChange $ipChange;
        private AddressLocatorModule module;

        static {
            ReportUtil.addClassCallTime(-936283326);
        }

        private Builder() {
        }

        public AddressLocatorComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "105030")) {
                return (AddressLocatorComponent) ipChange.ipc$dispatch("105030", new Object[]{this});
            }
            // The module is checked here, not when inject runs, so a component is never created
            // without one; setModule separately rejects a null module.
            if (module == null) {
                throw new IllegalStateException("locationPoiServer_DaggerModule must be set");
            }
            return new DaggerLocationComponent(this);
        }

        public Builder setModule(AddressLocatorModule module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "105033")) {
                return (Builder) ipChange.ipc$dispatch("105033", new Object[]{this, module});
            }
            if (module == null) {
                throw new NullPointerException("locationPoiServer_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
