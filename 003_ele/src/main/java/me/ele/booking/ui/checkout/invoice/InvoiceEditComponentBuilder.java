/*
 * For a weakly held InvoiceEditActivity, produces a ComponentBuilder whose build makes a fresh
 * InvoiceEditModule through createModule and feeds it to the component's builder. The class is
 * tagged for "ok_component_builders" under the activity class.
 */
package me.ele.booking.ui.checkout.invoice;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.ComponentRegistry.ComponentRegistration;

@ComponentRegistration(value = "ok_component_builders", key = InvoiceEditActivity.class)
public class InvoiceEditComponentBuilder implements ComponentBuilderFactory<Activity, InvoiceEditComponent2, InvoiceEditModule> {

  @Override
  public ComponentBuilder<InvoiceEditComponent2, InvoiceEditModule> createComponentBuilder(final WeakReference<Activity> activityRef) {
    return new ComponentBuilder<InvoiceEditComponent2,InvoiceEditModule>() {
      @Override
      public InvoiceEditComponent2 build() {
        return InvoiceEditComponent.builder().setModule(createModule()).build();
      }

      @Override
      public InvoiceEditModule createModule() {
        // The weak reference is read at call time. If the activity has already been collected, get
        // returns null and that null is passed to the module constructor.
        return new InvoiceEditModule(activityRef.get());
      }
    };
  }

}
