/*
 * Builds the dependency graph for InvoiceEditActivity. A Builder collects one
 * InvoiceEditActivityModule, the constructor turns it into factory providers, and inject hands
 * them to a members injector that fills the activity's fields. The component must be built with a
 * module before inject is called, and its providers are created once and reused by every inject
 * call.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.booking.model.Invoice;

public final class InvoiceEditActivityComponent implements
    InvoiceEditActivityComponent2 {
  private Provider<AccountFacade> accountServiceProvider;

  private Provider<Activity> activityProvider;

  private Provider<String> componentKeyProvider;

  private Provider<Invoice> invoiceProvider;

  private Provider<String> stringProvider;

  private MembersInjector<InvoiceEditActivity> invoiceEditActivityMembersInjector;

  private InvoiceEditActivityComponent(Builder builder) {
    // The assert only runs with assertions enabled; build already ensures a non-null builder with
    // a module.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.accountServiceProvider =
        InvoiceEditActivityModule_ProvideAccountFactory.create(builder.module);

    this.activityProvider =
        InvoiceEditActivityModule_ProvideActivityFactory.create(builder.module);

    // The activity provider is created first because this factory and the next two take it as an
    // input.
    this.componentKeyProvider =
        InvoiceEditActivityModule_ProvideCurrentInvoiceFactory.create(
            builder.module, activityProvider);

    this.invoiceProvider =
        InvoiceEditActivityModule_ProvideEditInvoiceFactory.create(
            builder.module, activityProvider);

    this.stringProvider =
        InvoiceEditActivityModule_ProvideComponentKeyFactory.create(
            builder.module, activityProvider);

    // Providers are passed by position, and the two String providers share a type, so swapping
    // them would still compile; the no-op injector leaves supertype members untouched.
    this.invoiceEditActivityMembersInjector =
        InvoiceEditActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            accountServiceProvider,
            componentKeyProvider,
            invoiceProvider,
            stringProvider);
  }

  @Override
  public void inject(InvoiceEditActivity invoiceEditActivity) {
    invoiceEditActivityMembersInjector.injectMembers(invoiceEditActivity);
  }

  public static final class Builder {
    private InvoiceEditActivityModule module;

    private Builder() {}

    public InvoiceEditActivityComponent2 build() {
      // Calling build without setModule fails here, not later with a null module inside the
      // factories.
      if (module == null) {
        throw new IllegalStateException("invoiceEditActivity_DaggerModule must be set");
      }
      return new InvoiceEditActivityComponent(this);
    }

    public Builder setModule(InvoiceEditActivityModule module) {
      if (module == null) {
        throw new NullPointerException("invoiceEditActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
