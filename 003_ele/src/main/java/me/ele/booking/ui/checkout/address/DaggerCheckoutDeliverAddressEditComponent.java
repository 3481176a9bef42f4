/*
 * Builds the injection graph for CheckoutDeliverAddressEditActivity from the single
 * CheckoutDeliverAddressEditModule supplied through Builder. initialize creates every provider
 * once and wires the shared ones: the application feeds the aa provider, that aa feeds both API
 * providers, and the activity feeds the address, shop id and flag providers. It then stacks two
 * members injectors. inject hands the activity to the outer injector, which receives the
 * DeliverAddressEditActivity injector together with the checkout manager and a selection-flag
 * provider.
 */
package me.ele.booking.ui.checkout.address;

import android.app.Activity;
import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.AbTestApi;
import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.ui.address.AbTestApiProvidesFactory;
import me.ele.booking.ui.address.AccountServiceProvidesFactory;
import me.ele.booking.ui.address.ActivityFactory;
import me.ele.booking.ui.address.AddressApiProvidesFactory;
import me.ele.booking.ui.address.AddressServiceProvidesFactory;
import me.ele.booking.ui.address.ApplicationProvidesFactory;
import me.ele.booking.ui.address.BookingServiceFactory;
import me.ele.booking.ui.address.DeliverAddressEditActivity;
import me.ele.booking.ui.address.DeliverAddressEditActivityMembersInjector;
import me.ele.booking.ui.address.DeliverAddressFactory;
import me.ele.booking.ui.address.FromAddAddressFactory;
import me.ele.booking.ui.address.RetrofitProvidesFactory;
import me.ele.booking.ui.address.ShopIdFactory;
import me.ele.service.booking.model.DeliverAddress;

import retrofit2.aa;

public final class DaggerCheckoutDeliverAddressEditComponent implements CheckoutDeliverAddressEditComponent {
	private Provider<aa> retrofitProvider;
	private Provider<AddressApi> checkoutApiProvider;
	private Provider<CheckoutManager> checkoutManagerProvider;
	private Provider<AbTestApi> addressApiProvider;
	private Provider<Boolean> editFlagProvider;
	private Provider<UserService> accountServiceProvider;
	private Provider<UserService2> addressServiceProvider;
	private Provider<DeliverAddress> deliverAddressProvider;
	private Provider<String> stringProvider;
	private MembersInjector<DeliverAddressEditActivity> deliverAddressEditActivityInjector;
	private Provider<Boolean> selectedFlagProvider;
	private MembersInjector<CheckoutDeliverAddressEditActivity> checkoutEditActivityInjector;
	private Provider<Activity> activityProvider;
	private Provider<Application> applicationProvider;

	/**
	 * Private, so instances come only from Builder.build, which has already checked that a module
	 * is set.
	 */
	private DaggerCheckoutDeliverAddressEditComponent(Builder builder) {
		assert builder != null;
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Order matters: each create call receives providers assigned on earlier lines, so moving a
	 * line above its inputs would hand it a field that is still null. Nothing is produced here;
	 * the providers are only wired together, and values are made later when injection asks for
	 * them.
	 */
	private void initialize(final Builder builder) {
		this.applicationProvider = ApplicationProvidesFactory.create(
				builder.module);
		// retrofitProvider is the single aa source for both checkoutApiProvider and
		// addressApiProvider.
		this.retrofitProvider = RetrofitProvidesFactory.create(builder.module,
				applicationProvider);
		this.checkoutApiProvider = AddressApiProvidesFactory.create(builder.module,
				retrofitProvider);
		this.checkoutManagerProvider = BookingServiceFactory
				.create(builder.module);
		this.addressApiProvider = AbTestApiProvidesFactory.create(builder.module,
				retrofitProvider);
		// activityProvider is shared by the DeliverAddress, shop id, edit-flag and selected-flag
		// providers, so it must exist before any of them.
		this.activityProvider = ActivityFactory.create(builder.module);
		this.deliverAddressProvider = DeliverAddressFactory.create(
				builder.module, activityProvider);
		this.stringProvider = ShopIdFactory.create(builder.module,
				activityProvider);
		this.editFlagProvider = FromAddAddressFactory.create(builder.module,
				activityProvider);
		this.accountServiceProvider = AccountServiceProvidesFactory.create(builder.module);
		this.addressServiceProvider = AddressServiceProvidesFactory.create(builder.module);
		// noOp gives the base type no injection of its own. The eight providers that follow are
		// passed in the parameter order of DeliverAddressEditActivityMembersInjector.create.
		this.deliverAddressEditActivityInjector = DeliverAddressEditActivityMembersInjector
				.create(MembersInjectors.noOp(),
						checkoutApiProvider, checkoutManagerProvider,
						addressApiProvider, deliverAddressProvider,
						stringProvider, editFlagProvider,
						accountServiceProvider, addressServiceProvider);
		this.selectedFlagProvider = NeedSetCartAddressFactory.create(
				builder.module, activityProvider);
		this.checkoutEditActivityInjector = CheckoutDeliverAddressEditInjector
				.create(deliverAddressEditActivityInjector,
						checkoutManagerProvider, selectedFlagProvider);
	}

	@Override
	public void inject(CheckoutDeliverAddressEditActivity target) {
		// All injection for the activity goes through the outer injector assembled at the end of
		// initialize.
		checkoutEditActivityInjector.injectMembers(target);
	}

	public static final class Builder {
		private CheckoutDeliverAddressEditModule module;

		private Builder() {
		}

		/**
		 * build throws IllegalStateException if module was never set, and module(null) is refused
		 * even earlier with a NullPointerException, so a built component always has a module.
		 */
		public CheckoutDeliverAddressEditComponent build() {
			if (module == null) {
				throw new IllegalStateException(
						"checkoutDeliverAddressEditActivity_DaggerModule must be set");
			}
			return new DaggerCheckoutDeliverAddressEditComponent(this);
		}

		public Builder module(CheckoutDeliverAddressEditModule module) {
			if (module == null) {
				throw new NullPointerException(
						"checkoutDeliverAddressEditActivity_DaggerModule");
			}
			this.module = module;
			return this;
		}
	}
}
