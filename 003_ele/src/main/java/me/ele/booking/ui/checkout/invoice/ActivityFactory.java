/*
 * Dagger factory that returns the Activity held by an InvoiceEditModule, calling provideActivity
 * anew on every get; create only wraps the constructor.
 */
package me.ele.booking.ui.checkout.invoice;

import android.app.Activity;

import dagger.internal.Factory;

/**
 * @see InvoiceEditModule
 */
public final class ActivityFactory implements Factory<Activity> {
  private final InvoiceEditModule module;

  public ActivityFactory(InvoiceEditModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    return module.provideActivity();
  }

  public static Factory<Activity> create(InvoiceEditModule module) {
    return new ActivityFactory(module);
  }
}
