/*
 * Dagger factory for the nullable invoice being edited. Each get takes the Activity from
 * activityProvider and hands it to InvoiceEditModule.provideEditInvoice.
 */
package me.ele.booking.ui.checkout.invoice;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.service.booking.model.InvoiceInfo;

/**
 * @see InvoiceEditModule
 */
public final class EditInvoiceFactory implements Factory<InvoiceInfo> {
  private final InvoiceEditModule module;

  private final Provider<Activity> activityProvider;

  public EditInvoiceFactory(
      InvoiceEditModule module, Provider<Activity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public InvoiceInfo get() {
    // No value is kept between calls: the activity and the module result are fetched again on
    // every get, and the result may be null.
    return module.provideEditInvoice(activityProvider.get());
  }

  public static Factory<InvoiceInfo> create(
      InvoiceEditModule module, Provider<Activity> activityProvider) {
    return new EditInvoiceFactory(module, activityProvider);
  }
}
