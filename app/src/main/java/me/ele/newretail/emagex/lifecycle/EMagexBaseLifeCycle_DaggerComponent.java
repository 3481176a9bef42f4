package me.ele.newretail.emagex.lifecycle;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

/**
 * Registered under EMagexBaseLifeCycle in the ok_components registry.
 */
@OKComponentMarker
@Component(modules = EMagexBaseLifeCycle_DaggerModule.class)
@RegistryModule(classKey = EMagexBaseLifeCycle.class, module = "ok_components")
public interface EMagexBaseLifeCycle_DaggerComponent {


    void inject(EMagexBaseLifeCycle EMagexBaseLifeCycle);


}
