/*
 * Declares the Dagger component that injects LBSLocationServiceImpl and registers it under that
 * class in the "ok_components" registry module.
 */
package me.ele.warlock.o2okb.adapter.impl;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = LBSLocationServiceImpl.class, module = "ok_components")
@Component(modules = LBSLocationServiceImpl_DaggerModule.class)
@OKComponentMarker
public interface LBSLocationServiceImpl_DaggerComponent {
    void inject(LBSLocationServiceImpl target);
}
