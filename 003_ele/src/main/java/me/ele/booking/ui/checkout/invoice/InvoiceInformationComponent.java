/*
 * Dagger component for InvoiceInformationActivity, built from InvoiceInformationModule with
 * activity scope and tagged for "ok_components" under the activity class.
 */
package me.ele.booking.ui.checkout.invoice;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.ComponentRegistry.ComponentRegistration;

@Component(modules = InvoiceInformationModule.class)
@ActivityScope
@ComponentRegistration(value = "ok_components", key = InvoiceInformationActivity.class)
public interface InvoiceInformationComponent {
  void inject(InvoiceInformationActivity activity);
}
