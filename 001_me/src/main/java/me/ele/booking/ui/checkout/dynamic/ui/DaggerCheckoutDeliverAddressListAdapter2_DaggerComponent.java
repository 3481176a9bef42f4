/*
 * Implements the component for CheckoutDeliverAddressListAdapter2: a Builder takes the one
 * required module, and the constructor wires providers from it so that inject() can fill the
 * adapter's fields. initialize() chains the factories from Application to v to AddressApi, adds
 * AddressBiz, and hands the AddressApi and AddressBiz providers to the members injector. None of
 * the providers is wrapped in a caching layer, so each inject() call runs the module methods
 * again, and any sharing comes from the module's scope lookups.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.biz.biz.AddressBiz;

import retrofit2.v;

public final class DaggerCheckoutDeliverAddressListAdapter2_DaggerComponent
        implements CheckoutDeliverAddressListAdapter2_DaggerComponent {
    static {
        ReportUtil.addClassCallTime(-1840126957);
        ReportUtil.addClassCallTime(-1190782423);
    }

    /**
     * Set once in initialize() and then used by every inject() call.
     */
    private MembersInjector<CheckoutDeliverAddressListAdapter2> checkoutDeliverAddressListAdapter2MembersInjector;
    private Provider<Application> provideApplicationProvider;
    private Provider<v> provide83048987136e3636f30af088f7bc65efProvider;
    private Provider<AddressApi> provideb0297265ddab04028415d2356d95010eProvider;
    private Provider<AddressBiz> provideAddressBizProvider;

    /**
     * Private, so instances come only from Builder.build(), which has already checked that the
     * module is set.
     */
    private DaggerCheckoutDeliverAddressListAdapter2_DaggerComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = new Object[0];
            return (Builder) ipChange.ipc$dispatch("bb4bdbf9", objArr);
        }
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {this, builder};
            ipChange.ipc$dispatch("3870b09c", objArr);
            return;
        }

        // Order matters: each create below takes providers assigned on earlier lines, so moving
        // one up would pass a field that is still null.
        this.provideApplicationProvider = CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideApplicationFactory.create(builder.checkoutDeliverAddressListAdapter2_DaggerModule);

        // Consumes provideApplicationProvider, so the v factory receives the Application from the
        // module's scope.
        this.provide83048987136e3636f30af088f7bc65efProvider = CheckoutDeliverAddressListAdapter2_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory.create(builder.checkoutDeliverAddressListAdapter2_DaggerModule, provideApplicationProvider);

        this.provideb0297265ddab04028415d2356d95010eProvider = CheckoutDeliverAddressListAdapter2_DaggerModule_Provideb0297265ddab04028415d2356d95010eFactory.create(builder.checkoutDeliverAddressListAdapter2_DaggerModule, provide83048987136e3636f30af088f7bc65efProvider);

        // Independent of the chain above; it needs only the module.
        this.provideAddressBizProvider = CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideAddressBizFactory.create(builder.checkoutDeliverAddressListAdapter2_DaggerModule);

        // MembersInjectors.noOp() stands in for the BaseAdapter part, so the adapter's base class
        // receives no injection from this component.
        this.checkoutDeliverAddressListAdapter2MembersInjector = CheckoutDeliverAddressListAdapter2_MembersInjector.create(MembersInjectors.noOp(), provideb0297265ddab04028415d2356d95010eProvider, provideAddressBizProvider);

    }

    @Override
    public void inject(CheckoutDeliverAddressListAdapter2 target) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {this, target};
            ipChange.ipc$dispatch("3422b372", objArr);
            return;
        }
        // Delegates entirely; a null target makes the injector throw NullPointerException.
        checkoutDeliverAddressListAdapter2MembersInjector.injectMembers(target);
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1310132246);
        }

        /**
         * Stays null until the setter is called, and build() refuses to proceed while it is.
         */
        private CheckoutDeliverAddressListAdapter2_DaggerModule checkoutDeliverAddressListAdapter2_DaggerModule;

        private Builder() {
        }

        public CheckoutDeliverAddressListAdapter2_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                Object[] objArr = {this};
                return (CheckoutDeliverAddressListAdapter2_DaggerComponent) ipChange.ipc$dispatch("2ba74da7",
                        objArr);
            }
            // Example: builder().build() without the setter throws IllegalStateException here,
            // while passing null to the setter fails earlier with NullPointerException.
            if (checkoutDeliverAddressListAdapter2_DaggerModule == null) {
                throw new IllegalStateException("checkoutDeliverAddressListAdapter2_DaggerModule must be set");
            }
            return new DaggerCheckoutDeliverAddressListAdapter2_DaggerComponent(this);
        }

        public Builder checkoutDeliverAddressListAdapter2_DaggerModule(
                CheckoutDeliverAddressListAdapter2_DaggerModule checkoutDeliverAddressListAdapter2_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                Object[] objArr = {this, checkoutDeliverAddressListAdapter2_DaggerModule};
                return (Builder) ipChange.ipc$dispatch("bb4e2640", objArr);
            }
            if (checkoutDeliverAddressListAdapter2_DaggerModule == null) {
                throw new NullPointerException("checkoutDeliverAddressListAdapter2_DaggerModule");
            }
            // Returns this so the setter can be chained straight into build(), as the OK component
            // builder does.
            this.checkoutDeliverAddressListAdapter2_DaggerModule = checkoutDeliverAddressListAdapter2_DaggerModule;
            return this;
        }
    }

    public static transient volatile IpChange $ipChange;
}
