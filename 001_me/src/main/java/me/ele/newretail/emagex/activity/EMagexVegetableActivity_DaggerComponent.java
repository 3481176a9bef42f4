/*
 * Declares the Dagger component that injects an EMagexVegetableActivity through
 * EMagexVegetableActivity_DaggerModule. It is registered under that activity in the
 * "ok_components" registry module.
 */
package me.ele.newretail.emagex.activity;

import dagger.Component;

import me.ele.ok.reflect.annotation.ComponentMarker;
import me.ele.rc.RegistryModule;

@RegistryModule(
        classKey = EMagexVegetableActivity.class,
        module = "ok_components"
)
@ComponentMarker
@Component(
        modules = {EMagexVegetableActivity_DaggerModule.class}
)
public interface EMagexVegetableActivity_DaggerComponent {
    void inject(EMagexVegetableActivity eMagexVegetableActivity);
}
