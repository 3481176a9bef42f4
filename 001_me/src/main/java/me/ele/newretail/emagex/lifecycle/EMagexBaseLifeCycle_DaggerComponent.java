/*
 * Declares a component whose single inject method fills an EMagexBaseLifeCycle from
 * EMagexBaseLifeCycle_DaggerModule; it is registered under that class for the ok_components key.
 */
package me.ele.newretail.emagex.lifecycle;

import dagger.Component;

import me.ele.ok.annotation.scope.OKComponentScope;
import me.ele.rc.RegistryModule;

@OKComponentScope
@Component(modules = EMagexBaseLifeCycle_DaggerModule.class)
@RegistryModule(classKey = EMagexBaseLifeCycle.class, module = "ok_components")
public interface EMagexBaseLifeCycle_DaggerComponent {


    void inject(EMagexBaseLifeCycle EMagexBaseLifeCycle);


}
