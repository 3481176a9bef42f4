/*
 * Declares the activity-scoped Dagger component for DeliverAddressEditActivity, built from
 * DeliverAddressEditModule and registered with ComponentRegistration for that activity.
 */
package me.ele.booking.ui.address;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@Component(modules = {
    DeliverAddressEditModule.class
})
@ComponentRegistration(name = "ok_components",
    target = DeliverAddressEditActivity.class)
public interface DeliverAddressEditComponent {
  void inject(DeliverAddressEditActivity instance);
}
