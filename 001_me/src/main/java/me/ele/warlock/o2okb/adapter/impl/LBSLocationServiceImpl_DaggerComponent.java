/*
 * Component interface registered for LBSLocationServiceImpl in the "ok_components" registry and
 * scoped with OKScope. Its single inject method fills the impl's fields from
 * LBSLocationServiceImpl_DaggerModule.
 */
package me.ele.warlock.o2okb.adapter.impl;

import dagger.Component;

import me.ele.components.inject.scope.OKScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = LBSLocationServiceImpl.class, module = "ok_components")
@Component(modules = LBSLocationServiceImpl_DaggerModule.class)
@OKScope
public interface LBSLocationServiceImpl_DaggerComponent {
    void inject(LBSLocationServiceImpl target);
}
