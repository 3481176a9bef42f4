/*
 * Dagger component for EMagexVegetableActivity, assembled from
 * EMagexVegetableActivity_DaggerModule and registered under "ok_components". Its inject method
 * fills the activity's injectable fields.
 */
package me.ele.newretail.emagex.activity;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@RegistryModule(
        classKey = EMagexVegetableActivity.class,
        module = "ok_components"
)
@OKComponentMarker
@Component(
        modules = {EMagexVegetableActivity_DaggerModule.class}
)
public interface EMagexVegetableActivity_DaggerComponent {
    void inject(EMagexVegetableActivity eMagexVegetableActivity);
}
