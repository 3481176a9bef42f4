/*
 * For a weakly held InvoiceProviderFragment, produces a ComponentBuilder whose build creates a new
 * InvoiceProviderModule via createModule, sets it on InvoiceProviderComponentImpl's Builder and
 * builds the component. The class is tagged for "ok_component_builders" under the fragment class.
 */
package me.ele.booking.ui.checkout.invoice;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.ComponentRegistry.ComponentRegistration;

@ComponentRegistration(value = "ok_component_builders", key = InvoiceProviderFragment.class)
public class InvoiceProviderComponentBuilder implements ComponentBuilderFactory<Fragment, InvoiceProviderComponent, InvoiceProviderModule> {

  @Override
  public ComponentBuilder<InvoiceProviderComponent, InvoiceProviderModule> createComponentBuilder(final WeakReference<Fragment> fragmentRef) {
    return new ComponentBuilder<InvoiceProviderComponent,InvoiceProviderModule>() {
      @Override
      public InvoiceProviderComponent build() {
        return InvoiceProviderComponentImpl.create().setModule(createModule()).build();
      }

      @Override
      public InvoiceProviderModule createModule() {
        // The fragment is read from the weak reference only here. Once it has been collected, null
        // reaches the module constructor.
        return new InvoiceProviderModule(fragmentRef.get());
      }
    };
  }

}
