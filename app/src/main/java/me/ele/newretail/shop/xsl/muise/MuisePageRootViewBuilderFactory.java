/*
 * Registers, under the MuisePageRootView key, a factory that returns component and module pairs
 * tied to a weakly held Activity. Each component() or module() call builds a fresh
 * MuisePageRootViewModule, so a component and a separately fetched module are distinct objects.
 */
package me.ele.newretail.shop.xsl.muise;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MuisePageRootView.class, module = "ok_component_builders")
public class MuisePageRootViewBuilderFactory implements ComponentBuilder<Activity, MuisePageRootViewInjector, MuisePageRootViewModule> {
	@Override
	public ComponentModule build(final WeakReference<Activity> activity) {
		return new ComponentModule() {
			@Override
			public Object component() {
				return createComponent();
			}

			@Override
			public Object module() {
				return createModule();
			}

			public MuisePageRootViewInjector createComponent() {
				return DaggerMuisePageRootViewInjector.builder()
						.setModule(createModule())
						.build();
			}

			public MuisePageRootViewModule createModule() {
				// The activity is dereferenced only at call time, so a collected activity passes
				// null to the module constructor.
				return new MuisePageRootViewModule(activity.get());
			}
		};
	}
}
