/*
 * Dagger component, fragment-scoped and built from ModifyRateModule, registered for
 * ModifyRateFragment; inject fills that fragment's injectable fields.
 */
package me.ele.order.ui.rate;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.rc.ComponentRegistration;

@FragmentScope
@Component(modules = ModifyRateModule.class)
@ComponentRegistration(name = "ok_components", target = ModifyRateFragment.class)
public interface ModifyRateComponent2 {

    void inject(ModifyRateFragment fragment);
}
