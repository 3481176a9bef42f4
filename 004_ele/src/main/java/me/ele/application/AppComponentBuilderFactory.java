/*
 * Supplies a ComponentBuilder that turns a weakly held Application into an AppModule and a Dagger
 * AppComponent. It is registered for SettingManager so the registration layer can build the
 * component when it is asked for.
 */
package me.ele.application;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registration.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", type = SettingManager.class)
public class AppComponentBuilderFactory implements ComponentBuilderFactory<Application, AppComponent, AppModule> {
	@Override
	public ComponentBuilder create(final WeakReference<Application> reference) {
		return new ComponentBuilder<AppComponent, AppModule>() {
			@Override
			public AppComponent buildComponent() {
				return DaggerAppComponent.builder().appModule(buildModule()).build();
			}

			@Override
			public AppModule buildModule() {
				// The weak reference is read again on each call, so every buildModule, getModule
				// and buildComponent call creates a fresh AppModule. If the Application has been
				// collected, null is passed to AppModule.
				return new AppModule(reference.get());
			}

			@Override
			public Object getModule() {
				return buildModule();
			}

			@Override
			public Object getComponent() {
				return buildComponent();
			}
		};
	}
}
