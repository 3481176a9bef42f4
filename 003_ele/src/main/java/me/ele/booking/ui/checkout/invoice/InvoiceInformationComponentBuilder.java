/*
 * For a weakly held InvoiceInformationActivity, produces a ComponentBuilder whose build creates a
 * new InvoiceInformationModule via createModule, sets it on InvoiceInformationComponentImpl's
 * Builder and builds the component. The class is tagged for "ok_component_builders" under the
 * activity class.
 */
package me.ele.booking.ui.checkout.invoice;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.ComponentRegistry.ComponentRegistration;

@ComponentRegistration(value = "ok_component_builders", key = InvoiceInformationActivity.class)
public class InvoiceInformationComponentBuilder implements ComponentBuilderFactory<Activity, InvoiceInformationComponent, InvoiceInformationModule> {

  @Override
  public ComponentBuilder<InvoiceInformationComponent, InvoiceInformationModule> createComponentBuilder(final WeakReference<Activity> activityRef) {
    return new ComponentBuilder<InvoiceInformationComponent,InvoiceInformationModule>() {
      @Override
      public InvoiceInformationComponent build() {
        return InvoiceInformationComponentImpl.create().setModule(createModule()).build();
      }

      @Override
      public InvoiceInformationModule createModule() {
        // The reference is read only now. If the activity has been collected, null is passed to
        // the module constructor.
        return new InvoiceInformationModule(activityRef.get());
      }
    };
  }

}
