/*
 * Dagger component for InvoiceEditActivity, built from InvoiceEditModule with activity scope and
 * tagged for "ok_components" under the activity class.
 */
package me.ele.booking.ui.checkout.invoice;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.ComponentRegistry.ComponentRegistration;

@Component(modules = InvoiceEditModule.class)
@ActivityScope
@ComponentRegistration(value = "ok_components", key = InvoiceEditActivity.class)
public interface InvoiceEditComponent2 {
  void inject(InvoiceEditActivity activity);
}
