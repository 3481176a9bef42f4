/*
 * Dagger component for EMagexFruitsActivity, built from EMagexFruitsActivity_DaggerModule and
 * registered under "ok_components". Its inject method fills the activity's injectable fields.
 */
package me.ele.newretail.emagex.activity;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@RegistryModule(
        classKey = EMagexFruitsActivity.class,
        module = "ok_components"
)
@OKComponentMarker
@Component(
        modules = {EMagexFruitsActivity_DaggerModule.class}
)
public interface EMagexFruitsActivity_DaggerComponent {
    void inject(EMagexFruitsActivity t);
}
