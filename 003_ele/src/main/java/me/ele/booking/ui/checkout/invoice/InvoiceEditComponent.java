/*
 * Sets up the injection of InvoiceEditActivity's fields from an InvoiceEditModule. The only way to
 * get a component is builder().setModule(...).build(), and build() refuses to run without a
 * module. The constructor turns the module into providers for the booking service, the user
 * service, the activity, a string and an InvoiceInfo. inject() then hands those providers to an
 * injector that fills the activity's fields. The string and invoice providers are built on top of
 * the activity provider, so the order of creation inside initialize matters.
 */
package me.ele.booking.ui.checkout.invoice;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.biz.biz.BookingService;
import me.ele.service.booking.model.InvoiceInfo;

public final class InvoiceEditComponent implements InvoiceEditComponent2 {

	private Provider<BookingService> bizServiceProvider;
	private Provider<UserService> accountManagerProvider;
	private Provider<Activity> activityProvider;
	private Provider<String> stringProvider;
	private Provider<InvoiceInfo> invoiceProvider;
	private MembersInjector<InvoiceEditActivity> membersInjector;

	private InvoiceEditComponent(Builder builder) {
		assert builder != null;
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	@SuppressWarnings("unchecked")
	private void initialize(final Builder builder) {
		this.bizServiceProvider =
				InvoiceEditBizServiceFactory.create(builder.module);
		this.accountManagerProvider =
				InvoiceEditAccountFactory.create(builder.module);
		this.activityProvider =
				ActivityFactory.create(builder.module);
		this.stringProvider =
				CurrentInvoiceFactory.create(builder.module, activityProvider);
		this.invoiceProvider =
				EditInvoiceFactory.create(builder.module, activityProvider);
		// A no-op injector stands in for the superclass members, so injection sets only the fields
		// fed by the four providers passed here; the activity provider is used only to build two
		// of them.
		this.membersInjector =
				InvoiceEditActivityInjector.create(
						MembersInjectors.<InvoiceEditActivity>noOp(),
						bizServiceProvider,
						accountManagerProvider,
						stringProvider,
						invoiceProvider);
	}

	@Override
	public void inject(InvoiceEditActivity activity) {
		membersInjector.injectMembers(activity);
	}

	public static final class Builder {
		private InvoiceEditModule module;

		private Builder() {
		}

		public InvoiceEditComponent2 build() {
			// Fails fast with IllegalStateException when setModule was never called, so no factory
			// ever receives a null module.
			if (module == null) {
				throw new IllegalStateException("invoiceEditActivity_DaggerModule must be set");
			}
			return new InvoiceEditComponent(this);
		}

		public Builder setModule(InvoiceEditModule module) {
			if (module == null) {
				throw new NullPointerException("invoiceEditActivity_DaggerModule");
			}
			this.module = module;
			return this;
		}
	}
}
