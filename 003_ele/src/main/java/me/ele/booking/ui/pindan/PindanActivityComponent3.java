/*
 * Declares an activity-scoped component over PindanModule, registered in the "ok_components" group
 * for PindanActivity, whose inject method fills that activity's fields.
 */
package me.ele.booking.ui.pindan;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = PindanModule.class)
@ActivityScope
@ComponentRegistration(group = "ok_components", target = PindanActivity.class)
public interface PindanActivityComponent3 {
    void inject(PindanActivity pindanActivity);
}
