/*
 * Builds the object graph that fills the fields of a CheckoutDeliverAddressEditActivity2V3 from
 * one CheckoutDeliverAddressEditActivity2V3_DaggerModule. Callers get a Builder from builder(),
 * supply the module, call build(), and then pass the activity to inject. The constructor runs
 * initialize once. initialize turns the module into factory providers and chains two member
 * injectors: one for the DeliverAddressEditActivityV3-level fields and one that adds the checkout
 * flag on top. Each public method and initialize first read the static $ipChange field, and when
 * it holds an IpChange they forward the call to its ipc$dispatch with a method-signature string
 * instead of running the local body.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import java.util.List;

import javax.inject.Provider;

import me.ele.address.address.HomeAddressManager;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.biz.AddressBiz;
import me.ele.booking.biz.biz.OtherBiz;
import me.ele.booking.ui.address.ActivityModule_ProvideActivityFactory;
import me.ele.booking.ui.address.AddressBizModule_ProvideAddressBizFactory;
import me.ele.booking.ui.address.AddressServiceModule_ProvideAddressServiceFactory;
import me.ele.booking.ui.address.AddressStringModule_ProvidePrimaryStringFactory;
import me.ele.booking.ui.address.BooleanModule_ProvideEditFlagFactory;
import me.ele.booking.ui.address.CheckoutManagerModule_ProvideCheckoutManagerFactory;
import me.ele.booking.ui.address.DeliverAddressEditActivityV3;
import me.ele.booking.ui.address.DeliverAddressEditActivityV3_MembersInjector;
import me.ele.booking.ui.address.DeliverAddressListModule_ProvideDeliverAddressListFactory;
import me.ele.booking.ui.address.DeliverAddressModule_ProvideDeliverAddressFactory;
import me.ele.booking.ui.address.HomeAddressManagerModule_ProvideHomeAddressManagerFactory;
import me.ele.booking.ui.address.OtherBizModule_ProvideOtherBizFactory;
import me.ele.booking.ui.address.StringModule_ProvideSecondaryStringFactory;
import me.ele.booking.ui.address.UserServiceModule_ProvideUserServiceFactory;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.service.booking.model.DeliverAddress;

public final class DaggerCheckoutDeliverAddressEditActivity2V3_DaggerComponent implements CheckoutDeliverAddressEditActivity2V3_DaggerComponent {
    /**
     * When this is non-null, each guarded method returns whatever ipc$dispatch returns and skips
     * its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * True when assertions are disabled for this class. The constructor reads it to decide whether
     * to check for a null Builder.
     */
    private static final boolean $assertionsOff;
    /**
     * The injector that inject calls. It wraps deliverAddressEditActivityV3MembersInjector, so it
     * only works after initialize has set both.
     */
    private MembersInjector<CheckoutDeliverAddressEditActivity2V3> checkoutDeliverAddressEditActivity2V3MembersInjector;
    private MembersInjector<DeliverAddressEditActivityV3> deliverAddressEditActivityV3MembersInjector;
    /**
     * Each provider field is created once in initialize from the same module instance. None is
     * wrapped in a caching provider here, so this component adds no scoping of its own.
     */
    private Provider<Boolean> provideCheckoutFlagProvider;
    private Provider<List<DeliverAddress>> provideDeliverAddressListProvider;
    private Provider<String> provideSecondaryStringProvider;
    private Provider<Boolean> provideEditFlagProvider;
    private Provider<DeliverAddress> provideDeliverAddressProvider;
    /**
     * The five activity-dependent providers take this provider as input. It must therefore be
     * assigned before them in initialize.
     */
    private Provider<Activity> provideActivityProvider;
    private Provider<AddressBiz> provideAddressBizProvider;
    private Provider<AddressService> provideAddressServiceProvider;
    private Provider<CheckoutManager> provideCheckoutManagerProvider;
    private Provider<HomeAddressManager> provideHomeAddressManagerProvider;
    private Provider<OtherBiz> provideOtherBizProvider;
    private Provider<AccountService> provideUserServiceProvider;
    private Provider<String> providePrimaryStringProvider;

    /**
     * Holds the single required module. build refuses to create a component until the module has
     * been set.
     */
    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        /**
         * Stays null until the setter runs. build checks it.
         */
        private CheckoutDeliverAddressEditActivity2V3_DaggerModule checkoutDeliverAddressEditActivity2V3_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-1385242013);
        }

        private Builder() {
        }

        /**
         * Returns a new component on every call, and all of them share this builder's module.
         * Throws IllegalStateException if the module was never supplied.
         */
        public CheckoutDeliverAddressEditActivity2V3_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (this.checkoutDeliverAddressEditActivity2V3_DaggerModule != null) {
                    return new DaggerCheckoutDeliverAddressEditActivity2V3_DaggerComponent(this);
                }
                throw new IllegalStateException("checkoutDeliverAddressEditActivity2V3_DaggerModule must be set");
            }
            return (CheckoutDeliverAddressEditActivity2V3_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressEditActivity2V3_DaggerComponent;", new Object[]{this});
        }

        /**
         * A null argument throws a NullPointerException naming the module, so null never reaches
         * build. A second call replaces the earlier module, and the method returns the same
         * builder for chaining.
         */
        public Builder checkoutDeliverAddressEditActivity2V3_DaggerModule(CheckoutDeliverAddressEditActivity2V3_DaggerModule checkoutDeliverAddressEditActivity2V3_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (checkoutDeliverAddressEditActivity2V3_DaggerModule != null) {
                    this.checkoutDeliverAddressEditActivity2V3_DaggerModule = checkoutDeliverAddressEditActivity2V3_DaggerModule;
                    return this;
                }
                throw new NullPointerException("checkoutDeliverAddressEditActivity2V3_DaggerModule");
            }
            return (Builder) ipChange.ipc$dispatch("checkoutDeliverAddressEditActivity2V3_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressEditActivity2V3_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/ui/DaggerCheckoutDeliverAddressEditActivity2V3_DaggerComponent$Builder;", new Object[]{this, checkoutDeliverAddressEditActivity2V3_DaggerModule});
        }
    }

    static {
        ReportUtil.addClassCallTime(195188620);
        ReportUtil.addClassCallTime(285499830);
        // desiredAssertionStatus returns false when assertions are off, which sets z, and so
        // $assertionsOff, to true.
        boolean z = false;
        if (!DaggerCheckoutDeliverAddressEditActivity2V3_DaggerComponent.class.desiredAssertionStatus()) {
            z = true;
        }
        $assertionsOff = z;
    }

    /**
     * Entry point for every component: each call returns a new, empty Builder.
     */
    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new Builder();
        }
        return (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/ui/DaggerCheckoutDeliverAddressEditActivity2V3_DaggerComponent$Builder;", new Object[0]);
    }

    /**
     * Along the path through build the builder is never null. The AssertionError can fire only
     * when assertions are enabled and null is passed directly.
     */
    private DaggerCheckoutDeliverAddressEditActivity2V3_DaggerComponent(Builder builder) {
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    /**
     * Order matters here. provideActivityProvider is assigned before the five factories that take
     * it, because each factory receives the field's current value and would otherwise get null.
     * The V3 injector is built from eleven providers before the checkout-level injector, which
     * needs it.
     */
    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The next seven providers read only the module, so their order among themselves does
            // not matter.
            this.provideCheckoutManagerProvider = CheckoutManagerModule_ProvideCheckoutManagerFactory.create(builder.checkoutDeliverAddressEditActivity2V3_DaggerModule);
            this.provideOtherBizProvider = OtherBizModule_ProvideOtherBizFactory.create(builder.checkoutDeliverAddressEditActivity2V3_DaggerModule);
            this.provideUserServiceProvider = UserServiceModule_ProvideUserServiceFactory.create(builder.checkoutDeliverAddressEditActivity2V3_DaggerModule);
            this.provideAddressServiceProvider = AddressServiceModule_ProvideAddressServiceFactory.create(builder.checkoutDeliverAddressEditActivity2V3_DaggerModule);
            this.provideHomeAddressManagerProvider = HomeAddressManagerModule_ProvideHomeAddressManagerFactory.create(builder.checkoutDeliverAddressEditActivity2V3_DaggerModule);
            this.provideAddressBizProvider = AddressBizModule_ProvideAddressBizFactory.create(builder.checkoutDeliverAddressEditActivity2V3_DaggerModule);
            this.provideActivityProvider = ActivityModule_ProvideActivityFactory.create(builder.checkoutDeliverAddressEditActivity2V3_DaggerModule);
            this.provideDeliverAddressProvider = DeliverAddressModule_ProvideDeliverAddressFactory.create(builder.checkoutDeliverAddressEditActivity2V3_DaggerModule, this.provideActivityProvider);
            this.providePrimaryStringProvider = AddressStringModule_ProvidePrimaryStringFactory.create(builder.checkoutDeliverAddressEditActivity2V3_DaggerModule, this.provideActivityProvider);
            this.provideEditFlagProvider = BooleanModule_ProvideEditFlagFactory.create(builder.checkoutDeliverAddressEditActivity2V3_DaggerModule, this.provideActivityProvider);
            this.provideSecondaryStringProvider = StringModule_ProvideSecondaryStringFactory.create(builder.checkoutDeliverAddressEditActivity2V3_DaggerModule, this.provideActivityProvider);
            this.provideDeliverAddressListProvider = DeliverAddressListModule_ProvideDeliverAddressListFactory.create(builder.checkoutDeliverAddressEditActivity2V3_DaggerModule, this.provideActivityProvider);
            // MembersInjectors.noOp() fills the first argument, which is the slot Dagger's
            // generated injectors use for a supertype's injector. The provider order must match
            // the create parameters: the primary and secondary String providers share a type and
            // would be swapped silently if reordered.
            this.deliverAddressEditActivityV3MembersInjector = DeliverAddressEditActivityV3_MembersInjector.create(MembersInjectors.noOp(), this.provideCheckoutManagerProvider, this.provideOtherBizProvider, this.provideUserServiceProvider, this.provideAddressServiceProvider, this.provideHomeAddressManagerProvider, this.provideAddressBizProvider, this.provideDeliverAddressProvider, this.providePrimaryStringProvider, this.provideEditFlagProvider, this.provideSecondaryStringProvider, this.provideDeliverAddressListProvider);
            this.provideCheckoutFlagProvider = CheckoutDeliverAddressEditActivity2V3_DaggerModule_ProvideCheckoutFlagFactory.create(builder.checkoutDeliverAddressEditActivity2V3_DaggerModule, this.provideActivityProvider);
            // Passes the V3 injector in alongside the checkout flag, so one inject call covers
            // both the DeliverAddressEditActivityV3-level fields and the flag.
            this.checkoutDeliverAddressEditActivity2V3MembersInjector = CheckoutDeliverAddressEditActivity2V3_MembersInjector.create(this.deliverAddressEditActivityV3MembersInjector, this.provideCheckoutFlagProvider);
            return;
        }
        ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/ui/DaggerCheckoutDeliverAddressEditActivity2V3_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override
    public void inject(CheckoutDeliverAddressEditActivity2V3 checkoutDeliverAddressEditActivity2V3) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.checkoutDeliverAddressEditActivity2V3MembersInjector.injectMembers(checkoutDeliverAddressEditActivity2V3);
            return;
        }
        ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressEditActivity2V3;)V", new Object[]{this, checkoutDeliverAddressEditActivity2V3});
    }
}
