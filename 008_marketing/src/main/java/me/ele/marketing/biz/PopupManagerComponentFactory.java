/*
 * Registered builder factory for PopupManagerComponent. The returned ComponentBuilder creates a
 * new PopupManagerModule from the Application on every createComponent call and passes it to the
 * generated builder.
 */
package me.ele.marketing.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = PopupManager.class)
public class PopupManagerComponentFactory implements ComponentBuilderFactory<Application, PopupManagerComponent, PopupManagerModule> {
    @Override
    public ComponentBuilder newComponentProvider(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<PopupManagerComponent, PopupManagerModule>() {
            @Override
            public PopupManagerComponent createComponent() {
                return PopupManagerComponentImpl.builder().setModule(createModule()).build();
            }

            @Override
            public PopupManagerModule createModule() {
                // Reads the weak reference when called, so a collected Application yields a module
                // built from null.
                return new PopupManagerModule(applicationRef.get());
            }
        };
    }
}
