/*
 * Dagger component that fills the fields of CheckoutDeliverAddressListActivity2 from a single
 * CheckoutDeliverAddressListActivity2_DaggerModule. A caller gets a Builder from builder(), must
 * hand it the module, then calls build(), whose constructor runs initialize once to wire each
 * provider and members injector from that module. inject then passes an activity to the top-level
 * injector. Each method that reads the static $ipChange forwards its call to ipc$dispatch with a
 * signature string and its arguments when that field is set, and skips its own body. The component
 * keeps no per-activity state, so one instance can serve repeated inject calls.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.biz.AddressBiz;
import me.ele.booking.ui.address.DeliverAddressListActivity;
import me.ele.booking.ui.address.AddressBizProviderFactory;
import me.ele.booking.ui.address.AddressRequesterProviderFactory;
import me.ele.booking.ui.address.UserServiceProviderFactory;
import me.ele.booking.ui.address.DeliverAddressListActivityMembersInjector;
import me.ele.booking.ui.checkout.dynamic.entertao.request.address.AddressRequester;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;

public final class DaggerCheckoutDeliverAddressListActivity2_DaggerComponent implements CheckoutDeliverAddressListActivity2_DaggerComponent {
    /**
     * Null means normal execution; when set, build, the module setter, builder, initialize and
     * inject each return or act through ipc$dispatch instead of their local code.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Fixed at class load as the inverse of desiredAssertionStatus, so the constructor's null
     * check on builder only runs when assertions are enabled for this class.
     */
    private static final boolean $assertionsOff;
    /**
     * Used by inject; it is created last in initialize because it takes the
     * DeliverAddressListActivity injector and two providers as inputs.
     */
    private MembersInjector<CheckoutDeliverAddressListActivity2> checkoutDeliverAddressListActivity2MembersInjector;
    private MembersInjector<DeliverAddressListActivity> deliverAddressListActivityMembersInjector;
    /**
     * Each provider is built from the one module in initialize: user service, AddressBiz and
     * AddressRequester feed the DeliverAddressListActivity injector, while AddressService and
     * OrderCache feed the checkout injector.
     */
    private Provider<AddressBiz> provideAddressBizProvider;
    private Provider<AddressRequester> provideAddressRequesterProvider;
    private Provider<AddressService> provideAddressServiceProvider;
    private Provider<OrderCache> provideOrderCacheProvider;
    private Provider<AccountService> provideUserServiceProvider;

    /**
     * Only reachable through builder(), since its constructor is private; it carries the one
     * module that initialize reads.
     */
    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        /**
         * Stays null until the setter runs, and build refuses to continue while it is null.
         */
        private CheckoutDeliverAddressListActivity2_DaggerModule checkoutDeliverAddressListActivity2_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-2141048462);
        }

        private Builder() {
        }

        /**
         * Throws IllegalStateException when the module was never set, so initialize never reads a
         * null module from the builder.
         */
        public CheckoutDeliverAddressListActivity2_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (CheckoutDeliverAddressListActivity2_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressListActivity2_DaggerComponent;", new Object[]{this});
            } else if (this.checkoutDeliverAddressListActivity2_DaggerModule == null) {
                throw new IllegalStateException("checkoutDeliverAddressListActivity2_DaggerModule must be set");
            } else {
                return new DaggerCheckoutDeliverAddressListActivity2_DaggerComponent(this);
            }
        }

        /**
         * Rejects null with NullPointerException and returns this for chaining; a second call
         * replaces the earlier module.
         */
        public Builder checkoutDeliverAddressListActivity2_DaggerModule(CheckoutDeliverAddressListActivity2_DaggerModule checkoutDeliverAddressListActivity2_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Builder) ipChange.ipc$dispatch("checkoutDeliverAddressListActivity2_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressListActivity2_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/ui/DaggerCheckoutDeliverAddressListActivity2_DaggerComponent$Builder;", new Object[]{this, checkoutDeliverAddressListActivity2_DaggerModule});
            } else if (checkoutDeliverAddressListActivity2_DaggerModule == null) {
                throw new NullPointerException("checkoutDeliverAddressListActivity2_DaggerModule");
            } else {
                this.checkoutDeliverAddressListActivity2_DaggerModule = checkoutDeliverAddressListActivity2_DaggerModule;
                return this;
            }
        }
    }

    /**
     * Private, so instances come only from Builder.build; with assertions on, a null builder
     * raises AssertionError before initialize.
     */
    private DaggerCheckoutDeliverAddressListActivity2_DaggerComponent(Builder builder) {
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new Builder() : (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/ui/DaggerCheckoutDeliverAddressListActivity2_DaggerComponent$Builder;", new Object[0]);
    }

    /**
     * Order matters because each create call receives the current field values: the three
     * providers must exist before the DeliverAddressListActivity injector, and that injector plus
     * the AddressService and OrderCache providers before the checkout injector, or create would be
     * handed null fields.
     */
    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.provideUserServiceProvider = UserServiceProviderFactory.create(builder.checkoutDeliverAddressListActivity2_DaggerModule);
            this.provideAddressBizProvider = AddressBizProviderFactory.create(builder.checkoutDeliverAddressListActivity2_DaggerModule);
            this.provideAddressRequesterProvider = AddressRequesterProviderFactory.create(builder.checkoutDeliverAddressListActivity2_DaggerModule);
            // The no-op injector in the first argument means this injector adds only its own three
            // providers.
            this.deliverAddressListActivityMembersInjector = DeliverAddressListActivityMembersInjector.create(MembersInjectors.noOp(), this.provideUserServiceProvider, this.provideAddressBizProvider, this.provideAddressRequesterProvider);
            this.provideAddressServiceProvider = CheckoutDeliverAddressListActivity2_DaggerModule_ProvideAddressServiceFactory.create(builder.checkoutDeliverAddressListActivity2_DaggerModule);
            this.provideOrderCacheProvider = CheckoutDeliverAddressListActivity2_DaggerModule_ProvideOrderCacheFactory.create(builder.checkoutDeliverAddressListActivity2_DaggerModule);
            // Takes the DeliverAddressListActivity injector as its first argument, so one
            // injectMembers call covers that type's fields as well as those fed by AddressService
            // and OrderCache.
            this.checkoutDeliverAddressListActivity2MembersInjector = CheckoutDeliverAddressListActivity2_MembersInjector.create(this.deliverAddressListActivityMembersInjector, this.provideAddressServiceProvider, this.provideOrderCacheProvider);
            return;
        }
        ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/ui/DaggerCheckoutDeliverAddressListActivity2_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override
    public void inject(CheckoutDeliverAddressListActivity2 checkoutDeliverAddressListActivity2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.checkoutDeliverAddressListActivity2MembersInjector.injectMembers(checkoutDeliverAddressListActivity2);
        } else {
            ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressListActivity2;)V", new Object[]{this, checkoutDeliverAddressListActivity2});
        }
    }

    static {
        // At class load, fixed ids go to ReportUtil and $assertionsOff is computed before any
        // constructor can read it.
        ReportUtil.addClassCallTime(-1690229349);
        ReportUtil.addClassCallTime(1259582021);
        $assertionsOff = !DaggerCheckoutDeliverAddressListActivity2_DaggerComponent.class.desiredAssertionStatus();
    }
}
