package me.ele.warlock.o2okb.adapter.impl;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.components.OKComponentBuilder;
import me.ele.components.OKComponentHolder;
import me.ele.rc.RegistryModule;

/**
 * Registered under LBSLocationServiceImpl as its component builder; the Application is held only
 * through a WeakReference.
 */
@RegistryModule(classKey = LBSLocationServiceImpl.class, module = "ok_component_builders")
public class LBSLocationServiceImpl_OKComponentBuilder implements
		OKComponentBuilder<Application, LBSLocationServiceImpl_DaggerComponent, LBSLocationServiceImpl_DaggerModule> {


    @Override
	public OKComponentHolder build(final WeakReference<Application> component) {
		return new OKComponentHolder<LBSLocationServiceImpl_DaggerComponent, LBSLocationServiceImpl_DaggerModule>() {

            @Override
			public LBSLocationServiceImpl_DaggerComponent component() {
				// Each component() call builds a new component around a new module.
				return DaggerLBSLocationServiceImpl_DaggerComponent
					   .builder()
					   .lBSLocationServiceImpl_DaggerModule(module())
					   .build();
			}

            @Override
			public LBSLocationServiceImpl_DaggerModule module() {
				// component.get() returns null once the Application is collected, and that null
				// goes straight to the module.
				return new LBSLocationServiceImpl_DaggerModule(component.get());
			}
		};
	}
}
