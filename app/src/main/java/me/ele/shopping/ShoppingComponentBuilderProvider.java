/*
 * Registered factory for SplashService that gives the registry a Binding whose key is a fresh
 * ShoppingModule and whose target is a fresh ShoppingComponent built around another new module.
 */
package me.ele.shopping;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = SplashService.class, module = "ok_component_builders")
public class ShoppingComponentBuilderProvider implements BindingFactory<Application, ShoppingComponent, ShoppingModule> {
    @Override
    public Binding create(final WeakReference<Application> application) {
        return new Binding() {
            @Override
            public Object getKey() {
                return createModule();
            }

            @Override
            public Object getTarget() {
                return createComponent();
            }

            public ShoppingComponent createComponent() {
                return ShoppingComponentImpl.builder().setModule(createModule()).build();
            }

            public ShoppingModule createModule() {
                // The weak reference is read on every call, so if the Application has been
                // collected, null goes to the module constructor; getKey and getTarget never share
                // a module instance.
                return new ShoppingModule(application.get());
            }
        };
    }
}
