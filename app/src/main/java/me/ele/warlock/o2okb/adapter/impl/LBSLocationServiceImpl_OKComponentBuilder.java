/*
 * Registers, under LBSLocationServiceImpl in "ok_component_builders", a builder that turns a
 * weakly held Application into a ComponentModule. That object creates the Dagger module from the
 * Application and the component from that module.
 */
package me.ele.warlock.o2okb.adapter.impl;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = LBSLocationServiceImpl.class, module = "ok_component_builders")
public class LBSLocationServiceImpl_OKComponentBuilder implements
		ComponentBuilder<Application, LBSLocationServiceImpl_DaggerComponent, LBSLocationServiceImpl_DaggerModule> {


    @Override
	public ComponentModule build(final WeakReference<Application> component) {
		return new ComponentModule<LBSLocationServiceImpl_DaggerComponent, LBSLocationServiceImpl_DaggerModule>() {

            @Override
			public LBSLocationServiceImpl_DaggerComponent component() {
				// Calls module() rather than reusing an earlier result, so every component() call
				// builds a new module and a new component.
				return DaggerLBSLocationServiceImpl_DaggerComponent
					   .builder()
					   .lBSLocationServiceImpl_DaggerModule(module())
					   .build();
			}

            @Override
			public LBSLocationServiceImpl_DaggerModule module() {
				// The Application is read from the weak reference at the moment of each call, not
				// when build runs.
				return new LBSLocationServiceImpl_DaggerModule(component.get());
			}
		};
	}
}
