/*
 * Declares the activity-scoped Dagger component that injects DeliverAddressListActivity from
 * DeliverAddressListModule, registered with ComponentRegistration for that activity.
 */
package me.ele.booking.ui.address;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@Component(modules = DeliverAddressListModule.class)
@ComponentRegistration(name = "ok_components", target = DeliverAddressListActivity.class)
public interface DeliverAddressListComponent {
  void inject(DeliverAddressListActivity instance);
}
