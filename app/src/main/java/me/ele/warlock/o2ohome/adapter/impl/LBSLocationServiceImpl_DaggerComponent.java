/*
 * Dagger component over LBSLocationServiceImpl_DaggerModule whose inject fills an
 * LBSLocationServiceImpl's two location fields; registered under that class key among
 * ok_components.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = LBSLocationServiceImpl_DaggerModule.class)
@OKComponentMarker
@RegistryModule(classKey = LBSLocationServiceImpl.class, module = "ok_components")
public interface LBSLocationServiceImpl_DaggerComponent {
    void inject(LBSLocationServiceImpl lbsLocationServiceImpl);
}
