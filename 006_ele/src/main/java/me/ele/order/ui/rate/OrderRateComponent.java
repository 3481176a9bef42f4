/*
 * Dagger component, activity-scoped and built from OrderRateModule, registered for
 * OrderRateActivity; inject fills the activity's fields.
 */
package me.ele.order.ui.rate;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.rc.ComponentRegistration;

@ActivityScope
@Component(modules = OrderRateModule.class)
@ComponentRegistration(name = "ok_components", target = OrderRateActivity.class)
public interface OrderRateComponent {

    void inject(OrderRateActivity activity);
}
