/*
 * Dagger component within ComponentScope, built from HomeModule and registered for
 * RemindBarHelper, whose inject method fills the helper's injectable members.
 */
package me.ele.order.ui.home;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = HomeModule.class)
@ComponentRegistration(kind = "ok_components", target = RemindBarHelper.class)
public interface RemindBarComponent {

    void inject(RemindBarHelper helper);
}
