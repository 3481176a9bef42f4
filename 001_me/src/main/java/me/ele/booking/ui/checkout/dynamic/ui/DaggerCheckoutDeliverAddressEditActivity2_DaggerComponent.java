/*
 * Builds the object graph that fills a CheckoutDeliverAddressEditActivity2 from one
 * CheckoutDeliverAddressEditActivity2_DaggerModule. It follows the same builder, initialize and
 * inject flow as the V3 component but uses a different provider set. initialize creates every
 * provider from that module instance, including a chain that runs from Application to a
 * retrofit2.v to an AddressApi. It then builds a DeliverAddressEditActivity2 injector and wraps it
 * in one that adds the checkout flag. Each public method and initialize defer to ipc$dispatch
 * whenever the static $ipChange field holds an IpChange.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;
import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.biz.biz.AddressBiz;
import me.ele.booking.biz.biz.OtherBiz;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.service.booking.model.DeliverAddress;

import retrofit2.v;

public final class DaggerCheckoutDeliverAddressEditActivity2_DaggerComponent implements CheckoutDeliverAddressEditActivity2_DaggerComponent {
    /**
     * When this is non-null, every guarded method forwards its arguments to ipc$dispatch and skips
     * its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * True when assertions are disabled. Only the constructor reads it.
     */
    private static final boolean $assertionsOff;
    /**
     * Valid only after initialize, since it wraps deliverAddressEditActivity2MembersInjector.
     */
    private MembersInjector<CheckoutDeliverAddressEditActivity2> checkoutDeliverAddressEditActivity2MembersInjector;
    private MembersInjector<DeliverAddressEditActivity2> deliverAddressEditActivity2MembersInjector;
    private Provider<Boolean> provideCheckoutFlagProvider;
    private Provider<String> provideSecondaryStringProvider;
    /**
     * Built from provideApplicationProvider and feeds provideAddressApiProvider, so it sits in the
     * middle of the only three-step provider chain here.
     */
    private Provider<v> provideRetrofitProvider;
    private Provider<Boolean> provideEditFlagProvider;
    private Provider<DeliverAddress> provideDeliverAddressProvider;
    /**
     * Five providers, including the checkout flag, take this one as input.
     */
    private Provider<Activity> provideActivityProvider;
    private Provider<AddressBiz> provideAddressBizProvider;
    private Provider<AddressService> provideAddressServiceProvider;
    /**
     * The first provider assigned, because the retrofit2.v factory depends on it.
     */
    private Provider<Application> provideApplicationProvider;
    private Provider<CheckoutManager> provideCheckoutManagerProvider;
    private Provider<OtherBiz> provideOtherBizProvider;
    private Provider<AccountService> provideUserServiceProvider;
    private Provider<String> providePrimaryStringProvider;
    private Provider<AddressApi> provideAddressApiProvider;

    /**
     * Holds the single required module. A component cannot be built without it.
     */
    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private CheckoutDeliverAddressEditActivity2_DaggerModule checkoutDeliverAddressEditActivity2_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-1390947962);
        }

        private Builder() {
        }

        /**
         * Returns a new component per call, all sharing this builder's module. Throws
         * IllegalStateException if the module is still null.
         */
        public CheckoutDeliverAddressEditActivity2_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (this.checkoutDeliverAddressEditActivity2_DaggerModule != null) {
                    return new DaggerCheckoutDeliverAddressEditActivity2_DaggerComponent(this);
                }
                throw new IllegalStateException("checkoutDeliverAddressEditActivity2_DaggerModule must be set");
            }
            return (CheckoutDeliverAddressEditActivity2_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressEditActivity2_DaggerComponent;", new Object[]{this});
        }

        /**
         * Throws NullPointerException on null, so build only ever sees a real module. Repeated
         * calls overwrite the module and return this builder for chaining.
         */
        public Builder checkoutDeliverAddressEditActivity2_DaggerModule(CheckoutDeliverAddressEditActivity2_DaggerModule checkoutDeliverAddressEditActivity2_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (checkoutDeliverAddressEditActivity2_DaggerModule != null) {
                    this.checkoutDeliverAddressEditActivity2_DaggerModule = checkoutDeliverAddressEditActivity2_DaggerModule;
                    return this;
                }
                throw new NullPointerException("checkoutDeliverAddressEditActivity2_DaggerModule");
            }
            return (Builder) ipChange.ipc$dispatch("checkoutDeliverAddressEditActivity2_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressEditActivity2_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/ui/DaggerCheckoutDeliverAddressEditActivity2_DaggerComponent$Builder;", new Object[]{this, checkoutDeliverAddressEditActivity2_DaggerModule});
        }
    }

    static {
        ReportUtil.addClassCallTime(-1999496785);
        ReportUtil.addClassCallTime(950314585);
        // desiredAssertionStatus is false when assertions are off, making $assertionsOff true.
        boolean z = false;
        if (!DaggerCheckoutDeliverAddressEditActivity2_DaggerComponent.class.desiredAssertionStatus()) {
            z = true;
        }
        $assertionsOff = z;
    }

    /**
     * Entry point: each call returns a new, empty Builder.
     */
    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new Builder();
        }
        return (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/ui/DaggerCheckoutDeliverAddressEditActivity2_DaggerComponent$Builder;", new Object[0]);
    }

    /**
     * Through build the builder is never null. The AssertionError is reachable only with
     * assertions enabled and a direct null argument.
     */
    private DaggerCheckoutDeliverAddressEditActivity2_DaggerComponent(Builder builder) {
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    /**
     * Each provider is assigned before any factory that takes it. Application comes before
     * retrofit2.v, which comes before AddressApi, and the activity provider comes before its five
     * dependents. A factory created earlier would capture a null field.
     */
    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Although these factories carry the DeliverAddressEditActivity2_DaggerModule prefix,
            // every one is given the checkout module held by the builder.
            this.provideApplicationProvider = DeliverAddressEditActivity2_DaggerModule_ProvideApplicationFactory.create(builder.checkoutDeliverAddressEditActivity2_DaggerModule);
            this.provideRetrofitProvider = DeliverAddressEditActivity2_DaggerModule_ProvideRetrofitFactory.create(builder.checkoutDeliverAddressEditActivity2_DaggerModule, this.provideApplicationProvider);
            this.provideAddressApiProvider = DeliverAddressEditActivity2_DaggerModule_ProvideAddressApiFactory.create(builder.checkoutDeliverAddressEditActivity2_DaggerModule, this.provideRetrofitProvider);
            this.provideCheckoutManagerProvider = DeliverAddressEditActivity2_DaggerModule_ProvideCheckoutManagerFactory.create(builder.checkoutDeliverAddressEditActivity2_DaggerModule);
            this.provideOtherBizProvider = DeliverAddressEditActivity2_DaggerModule_ProvideOtherBizFactory.create(builder.checkoutDeliverAddressEditActivity2_DaggerModule);
            // Assigned before the deliver-address, string, edit-flag and checkout-flag factories,
            // which read from it.
            this.provideActivityProvider = DeliverAddressEditActivity2_DaggerModule_ProvideActivityFactory.create(builder.checkoutDeliverAddressEditActivity2_DaggerModule);
            this.provideDeliverAddressProvider = DeliverAddressEditActivity2_DaggerModule_ProvideDeliverAddressFactory.create(builder.checkoutDeliverAddressEditActivity2_DaggerModule, this.provideActivityProvider);
            this.providePrimaryStringProvider = DeliverAddressEditActivity2_DaggerModule_ProvidePrimaryStringFactory.create(builder.checkoutDeliverAddressEditActivity2_DaggerModule, this.provideActivityProvider);
            this.provideEditFlagProvider = DeliverAddressEditActivity2_DaggerModule_ProvideEditFlagFactory.create(builder.checkoutDeliverAddressEditActivity2_DaggerModule, this.provideActivityProvider);
            this.provideSecondaryStringProvider = DeliverAddressEditActivity2_DaggerModule_ProvideSecondaryStringFactory.create(builder.checkoutDeliverAddressEditActivity2_DaggerModule, this.provideActivityProvider);
            this.provideUserServiceProvider = DeliverAddressEditActivity2_DaggerModule_ProvideUserServiceFactory.create(builder.checkoutDeliverAddressEditActivity2_DaggerModule);
            this.provideAddressServiceProvider = DeliverAddressEditActivity2_DaggerModule_ProvideAddressServiceFactory.create(builder.checkoutDeliverAddressEditActivity2_DaggerModule);
            this.provideAddressBizProvider = DeliverAddressEditActivity2_DaggerModule_ProvideAddressBizFactory.create(builder.checkoutDeliverAddressEditActivity2_DaggerModule);
            // MembersInjectors.noOp() takes the first argument, the slot Dagger's generated
            // injectors use for a supertype's injector. The ten providers after it must keep this
            // order because the primary and secondary String providers share a type.
            this.deliverAddressEditActivity2MembersInjector = DeliverAddressEditActivity2_MembersInjector.create(MembersInjectors.noOp(), this.provideAddressApiProvider, this.provideCheckoutManagerProvider, this.provideOtherBizProvider, this.provideDeliverAddressProvider, this.providePrimaryStringProvider, this.provideEditFlagProvider, this.provideSecondaryStringProvider, this.provideUserServiceProvider, this.provideAddressServiceProvider, this.provideAddressBizProvider);
            this.provideCheckoutFlagProvider = CheckoutDeliverAddressEditActivity2_DaggerModule_ProvideCheckoutFlagFactory.create(builder.checkoutDeliverAddressEditActivity2_DaggerModule, this.provideActivityProvider);
            // Runs the DeliverAddressEditActivity2 injector's work together with the checkout
            // flag, so a single inject call fills both sets of fields.
            this.checkoutDeliverAddressEditActivity2MembersInjector = CheckoutDeliverAddressEditActivity2_MembersInjector.create(this.deliverAddressEditActivity2MembersInjector, this.provideCheckoutFlagProvider);
            return;
        }
        ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/ui/DaggerCheckoutDeliverAddressEditActivity2_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override
    public void inject(CheckoutDeliverAddressEditActivity2 checkoutDeliverAddressEditActivity2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.checkoutDeliverAddressEditActivity2MembersInjector.injectMembers(checkoutDeliverAddressEditActivity2);
            return;
        }
        ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressEditActivity2;)V", new Object[]{this, checkoutDeliverAddressEditActivity2});
    }
}
