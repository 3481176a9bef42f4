/*
 * Dagger factory for the nullable current-invoice string. Each get first asks activityProvider for
 * the Activity, then passes it to InvoiceEditModule.provideCurrentInvoice.
 */
package me.ele.booking.ui.checkout.invoice;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * @see InvoiceEditModule
 */
public final class CurrentInvoiceFactory implements Factory<String> {
  private final InvoiceEditModule module;

  private final Provider<Activity> activityProvider;

  public CurrentInvoiceFactory(
      InvoiceEditModule module, Provider<Activity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    // Nothing is cached here, so every call resolves the activity and the module value again, and
    // the result may be null.
    return module.provideCurrentInvoice(activityProvider.get());
  }

  public static Factory<String> create(
      InvoiceEditModule module, Provider<Activity> activityProvider) {
    return new CurrentInvoiceFactory(module, activityProvider);
  }
}
