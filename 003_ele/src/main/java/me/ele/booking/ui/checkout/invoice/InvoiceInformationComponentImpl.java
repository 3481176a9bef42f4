/*
 * Implements InvoiceInformationComponent for InvoiceInformationActivity. Its Builder must receive
 * an InvoiceInformationModule through setModule before build. The private constructor then wires
 * one factory per module method plus an activity injector whose base step is a no-op. inject just
 * delegates to that injector.
 */
package me.ele.booking.ui.checkout.invoice;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;

public final class InvoiceInformationComponentImpl implements InvoiceInformationComponent {

  private Provider<me.ele.booking.biz.CheckoutManager> invoiceProvider;

  private Provider<me.ele.booking.biz.biz.BookingService> bizServiceProvider;

  private Provider<UserService> accountProvider;

  private MembersInjector<InvoiceInformationActivity> invoiceInformationActivityMembersInjector;

  /**
   * Only Builder.build calls this, and only after checking that the module is set.
   */
  private InvoiceInformationComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder create() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The three providers are assigned before the injector because the injector is created with
    // them as arguments.
    this.invoiceProvider = InvoiceInformationInvoiceFactory.create(builder.invoiceInformationActivity_DaggerModule);

    this.bizServiceProvider = InvoiceInformationBizServiceFactory.create(builder.invoiceInformationActivity_DaggerModule);

    this.accountProvider = InvoiceInformationAccountFactory.create(builder.invoiceInformationActivity_DaggerModule);

    // The raw cast lets the generic no-op injector stand in for the ContentLoadingActivity base
    // injector, so the base step does nothing here.
    this.invoiceInformationActivityMembersInjector = InvoiceInformationActivityInjector.create((MembersInjector) MembersInjectors.noOp(), bizServiceProvider, invoiceProvider, accountProvider);
  }

  @Override
  public void inject(InvoiceInformationActivity activity) {
    invoiceInformationActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private InvoiceInformationModule invoiceInformationActivity_DaggerModule;

    private Builder() {
    }

    public InvoiceInformationComponent build() {
      // build fails with IllegalStateException if setModule was never called.
      if (invoiceInformationActivity_DaggerModule == null) {
        throw new IllegalStateException("invoiceInformationActivity_DaggerModule must be set");
      }
      return new InvoiceInformationComponentImpl(this);
    }

    public Builder setModule(InvoiceInformationModule daggerModule) {
      // A null module is rejected at setModule, before it can reach build.
      if (daggerModule == null) {
        throw new NullPointerException("invoiceInformationActivity_DaggerModule");
      }
      this.invoiceInformationActivity_DaggerModule = daggerModule;
      return this;
    }
  }
}
