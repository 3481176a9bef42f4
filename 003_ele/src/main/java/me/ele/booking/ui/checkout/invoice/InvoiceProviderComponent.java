/*
 * Dagger component for InvoiceProviderFragment, built from InvoiceProviderModule with fragment
 * scope and tagged for "ok_components" under the fragment class.
 */
package me.ele.booking.ui.checkout.invoice;

import dagger.Component;

import me.ele.ComponentRegistry.ComponentRegistration;
import me.ele.FragmentScope;

@Component(modules = InvoiceProviderModule.class)
@FragmentScope
@ComponentRegistration(value = "ok_components", key = InvoiceProviderFragment.class)
public interface InvoiceProviderComponent {
  void inject(InvoiceProviderFragment fragment);
}
