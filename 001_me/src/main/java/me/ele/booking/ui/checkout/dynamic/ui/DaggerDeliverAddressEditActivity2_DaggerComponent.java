/*
 * Dagger component that fills DeliverAddressEditActivity2 from one
 * DeliverAddressEditActivity2_DaggerModule, created through Builder, which demands the module
 * before build() runs initialize once. Some providers are chained: Retrofit takes the Application
 * provider, AddressApi takes Retrofit, and DeliverAddress, both Strings and Boolean each take the
 * Activity provider. Ten providers reach one members injector, which inject applies to each
 * activity. Every method that reads the static $ipChange forwards to ipc$dispatch when it is set
 * and skips its own body.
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

import retrofit2.Retrofit;

public final class DaggerDeliverAddressEditActivity2_DaggerComponent implements DeliverAddressEditActivity2_DaggerComponent {
    /**
     * When non-null, each method that reads it returns or acts through ipc$dispatch with a
     * signature string instead of its local code.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Inverse of desiredAssertionStatus, read by the constructor to decide whether to check
     * builder for null.
     */
    private static final boolean $assertionsOff;
    /**
     * Takes all ten injected providers; it is created last in initialize, after every provider it
     * needs.
     */
    private MembersInjector<DeliverAddressEditActivity2> deliverAddressEditActivity2MembersInjector;
    /**
     * The two Provider<String> fields come from different factories and fill different argument
     * positions in the injector, so swapping them would swap the activity's two string values.
     */
    private Provider<String> provideAnotherStringProvider;
    /**
     * Intermediate only: read by the AddressApi factory and never passed to the injector.
     */
    private Provider<Retrofit> provideRetrofitProvider;
    private Provider<Boolean> provideBooleanProvider;
    private Provider<DeliverAddress> provideDeliverAddressProvider;
    /**
     * Shared input to the DeliverAddress, Boolean and both String factories; not itself passed to
     * the injector.
     */
    private Provider<Activity> provideActivityProvider;
    private Provider<AddressBiz> provideAddressBizProvider;
    private Provider<AddressService> provideAddressServiceProvider;
    /**
     * Read only by the Retrofit factory, so it must be built first in initialize.
     */
    private Provider<Application> provideApplicationProvider;
    private Provider<CheckoutManager> provideCheckoutManagerProvider;
    private Provider<OtherBiz> provideOtherBizProvider;
    private Provider<AccountService> provideUserServiceProvider;
    private Provider<String> provideStringProvider;
    private Provider<AddressApi> provideAddressApiProvider;

    /**
     * Created only by builder(), since its constructor is private; it holds the one module
     * initialize needs.
     */
    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private DeliverAddressEditActivity2_DaggerModule deliverAddressEditActivity2_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-2038757460);
        }

        private Builder() {
        }

        /**
         * Throws IllegalStateException if the module was never set, which keeps initialize from
         * reading a null module.
         */
        public DeliverAddressEditActivity2_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (DeliverAddressEditActivity2_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerComponent;", new Object[]{this});
            } else if (this.deliverAddressEditActivity2_DaggerModule == null) {
                throw new IllegalStateException("deliverAddressEditActivity2_DaggerModule must be set");
            } else {
                return new DaggerDeliverAddressEditActivity2_DaggerComponent(this);
            }
        }

        /**
         * Null is rejected with NullPointerException; a second call replaces the earlier module
         * and the builder is returned for chaining.
         */
        public Builder deliverAddressEditActivity2_DaggerModule(DeliverAddressEditActivity2_DaggerModule deliverAddressEditActivity2_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Builder) ipChange.ipc$dispatch("deliverAddressEditActivity2_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/ui/DaggerDeliverAddressEditActivity2_DaggerComponent$Builder;", new Object[]{this, deliverAddressEditActivity2_DaggerModule});
            } else if (deliverAddressEditActivity2_DaggerModule == null) {
                throw new NullPointerException("deliverAddressEditActivity2_DaggerModule");
            } else {
                this.deliverAddressEditActivity2_DaggerModule = deliverAddressEditActivity2_DaggerModule;
                return this;
            }
        }
    }

    /**
     * Private, so build is the only way in; a null builder raises AssertionError only when
     * assertions are enabled.
     */
    private DaggerDeliverAddressEditActivity2_DaggerComponent(Builder builder) {
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new Builder() : (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/ui/DaggerDeliverAddressEditActivity2_DaggerComponent$Builder;", new Object[0]);
    }

    /**
     * Each create call captures the current field values, so a provider must be assigned before
     * any factory or injector that takes it: Application before Retrofit, Retrofit before
     * AddressApi, Activity before the four factories that read it, and all ten before the
     * injector.
     */
    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.provideApplicationProvider = DeliverAddressEditActivity2_DaggerModule_ProvideApplicationFactory.create(builder.deliverAddressEditActivity2_DaggerModule);
            this.provideRetrofitProvider = DeliverAddressEditActivity2_DaggerModule_ProvideRetrofitFactory.create(builder.deliverAddressEditActivity2_DaggerModule, this.provideApplicationProvider);
            this.provideAddressApiProvider = DeliverAddressEditActivity2_DaggerModule_ProvideAddressApiFactory.create(builder.deliverAddressEditActivity2_DaggerModule, this.provideRetrofitProvider);
            this.provideCheckoutManagerProvider = DeliverAddressEditActivity2_DaggerModule_ProvideCheckoutManagerFactory.create(builder.deliverAddressEditActivity2_DaggerModule);
            this.provideOtherBizProvider = DeliverAddressEditActivity2_DaggerModule_ProvideOtherBizFactory.create(builder.deliverAddressEditActivity2_DaggerModule);
            this.provideActivityProvider = DeliverAddressEditActivity2_DaggerModule_ProvideActivityFactory.create(builder.deliverAddressEditActivity2_DaggerModule);
            // Factory for the DeliverAddress binding, taking the Activity provider as input.
            this.provideDeliverAddressProvider = DeliverAddressEditActivity2_DaggerModule_Provide94eed95f1ef8cb1f51a46066a24c42f1Factory.create(builder.deliverAddressEditActivity2_DaggerModule, this.provideActivityProvider);
            this.provideAnotherStringProvider = DeliverAddressEditActivity2_DaggerModule_ProvideAnotherStringFactory.create(builder.deliverAddressEditActivity2_DaggerModule, this.provideActivityProvider);
            // Factory for the Boolean binding, also taking the Activity provider.
            this.provideBooleanProvider = DeliverAddressEditActivity2_DaggerModule_Provide87c4e877ad21eb0f4257206167ff275cFactory.create(builder.deliverAddressEditActivity2_DaggerModule, this.provideActivityProvider);
            this.provideStringProvider = DeliverAddressEditActivity2_DaggerModule_ProvideStringFactory.create(builder.deliverAddressEditActivity2_DaggerModule, this.provideActivityProvider);
            this.provideUserServiceProvider = DeliverAddressEditActivity2_DaggerModule_ProvideUserServiceFactory.create(builder.deliverAddressEditActivity2_DaggerModule);
            this.provideAddressServiceProvider = DeliverAddressEditActivity2_DaggerModule_ProvideAddressServiceFactory.create(builder.deliverAddressEditActivity2_DaggerModule);
            this.provideAddressBizProvider = DeliverAddressEditActivity2_DaggerModule_ProvideAddressBizFactory.create(builder.deliverAddressEditActivity2_DaggerModule);
            // Argument order fixes which field gets which value; the two String providers sit in
            // different slots, and the no-op first argument adds nothing beyond these ten.
            this.deliverAddressEditActivity2MembersInjector = DeliverAddressEditActivity2_MembersInjector.create(MembersInjectors.noOp(), this.provideAddressApiProvider, this.provideCheckoutManagerProvider, this.provideOtherBizProvider, this.provideDeliverAddressProvider, this.provideAnotherStringProvider, this.provideBooleanProvider, this.provideStringProvider, this.provideUserServiceProvider, this.provideAddressServiceProvider, this.provideAddressBizProvider);
            return;
        }
        ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/ui/DaggerDeliverAddressEditActivity2_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override
    public void inject(DeliverAddressEditActivity2 deliverAddressEditActivity2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.deliverAddressEditActivity2MembersInjector.injectMembers(deliverAddressEditActivity2);
        } else {
            ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2;)V", new Object[]{this, deliverAddressEditActivity2});
        }
    }

    static {
        // At class load, fixed ids are passed to ReportUtil and $assertionsOff is set before any
        // instance exists.
        ReportUtil.addClassCallTime(881382869);
        ReportUtil.addClassCallTime(807382143);
        $assertionsOff = !DaggerDeliverAddressEditActivity2_DaggerComponent.class.desiredAssertionStatus();
    }
}
