/*
 * Dagger component that fills an InvoiceView's members from InvoiceViewModule, registered under
 * the ok_components group for InvoiceView.
 */
package me.ele.booking.ui.checkout.view;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = {InvoiceViewModule.class})
@ComponentRegistration(group = "ok_components", target = InvoiceView.class)
public interface InvoiceViewComponent {

    void inject(InvoiceView invoiceView);
}
