/*
 * Dagger component that injects BuildRequester3 instances. A caller gets a Builder from builder(),
 * sets a non-null BuildRequester3_DaggerModule on it, then calls build. The private constructor
 * runs initialize, which creates an AddressService provider from that module and hands it to
 * BuildRequester3_MembersInjector. inject passes each target to that injector, which assigns
 * addressService from the provider. The provider and injector are set once during construction and
 * shared by every later inject call.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressService;

public final class DaggerBuildRequester3_DaggerComponent implements BuildRequester3_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    /**
     * Both fields are written only in initialize, and the constructor runs it before any inject
     * call can happen.
     */
    private MembersInjector<BuildRequester3> buildRequester3MembersInjector;
    private Provider<AddressService> provideAddressServiceProvider;

    static {
        ReportUtil.addClassCallTime(-1013271162);
        ReportUtil.addClassCallTime(-1011229776);
        $assertionsOff = !DaggerBuildRequester3_DaggerComponent.class.desiredAssertionStatus();
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        // In the methods that check $ipChange, a present IpChange receives the call through
        // ipc$dispatch with a signature string and the arguments, and the local body is skipped.
        return (change == null || !(change instanceof IpChange)) ? new Builder() : (Builder) change.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/entertao/request/DaggerBuildRequester3_DaggerComponent$Builder;", new Object[0]);
    }

    private DaggerBuildRequester3_DaggerComponent(Builder builder) {
        // Only Builder.build calls this constructor, passing itself, so builder is never null
        // here. The check runs only with assertions enabled.
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    private void initialize(Builder builder) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/entertao/request/DaggerBuildRequester3_DaggerComponent$Builder;)V", new Object[]{this, builder});
        } else {
            // The provider must be created first because the injector stores it. Swapping these
            // two lines would pass a null provider into the injector.
            this.provideAddressServiceProvider = BuildRequester3_DaggerModule_ProvideAddressServiceFactory.create(builder.buildRequester3_DaggerModule);
            this.buildRequester3MembersInjector = BuildRequester3_MembersInjector.create(this.provideAddressServiceProvider);
        }
    }

    @Override
    public void inject(BuildRequester3 buildRequester3) {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            // A null buildRequester3 is passed on to injectMembers, which throws
            // NullPointerException.
            this.buildRequester3MembersInjector.injectMembers(buildRequester3);
        } else {
            change.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/entertao/request/BuildRequester3;)V", new Object[]{this, buildRequester3});
        }
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private BuildRequester3_DaggerModule buildRequester3_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-1802590627);
        }

        /**
         * Because the constructor is private, a Builder can only come from builder().
         */
        private Builder() {
        }

        /**
         * Rejects null with a NullPointerException naming the field. A later call replaces an
         * earlier module, and returning this allows chaining.
         */
        public Builder buildRequester3_DaggerModule(BuildRequester3_DaggerModule buildRequester3_DaggerModule) {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                return (Builder) change.ipc$dispatch("buildRequester3_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/entertao/request/BuildRequester3_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/entertao/request/DaggerBuildRequester3_DaggerComponent$Builder;", new Object[]{this, buildRequester3_DaggerModule});
            } else if (buildRequester3_DaggerModule != null) {
                this.buildRequester3_DaggerModule = buildRequester3_DaggerModule;
                return this;
            } else {
                throw new NullPointerException("buildRequester3_DaggerModule");
            }
        }

        public BuildRequester3_DaggerComponent build() {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                return (BuildRequester3_DaggerComponent) change.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/entertao/request/BuildRequester3_DaggerComponent;", new Object[]{this});
            } else if (this.buildRequester3_DaggerModule != null) {
                return new DaggerBuildRequester3_DaggerComponent(this);
            } else {
                throw new IllegalStateException("buildRequester3_DaggerModule must be set");
            }
        }
    }
}
