/*
 * Declares the Dagger component for NetDoctorActivity, built from NetDoctorModule and registered
 * in the "ok_components" group under that activity.
 */
package me.ele.application.ui.tools;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_components", target = NetDoctorActivity.class)
@Component(modules = NetDoctorModule.class)
@ActivityScope
public interface NetDoctorComponent {

    void inject(NetDoctorActivity instance);
}
