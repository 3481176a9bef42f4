/*
 * Registered in group ok_component_builders for NewPopupDialog. It returns a ComponentBuilder that
 * makes a NewPopupDialogModule from the weakly held Application and passes it to the
 * DaggerNewPopupDialogComponent builder.
 */
package me.ele.marketing.ui;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = NewPopupDialog.class)
public class NewPopupDialogComponentBuilderFactory implements ComponentBuilderFactory<Application, NewPopupDialogComponent2, NewPopupDialogModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> reference) {
        return new ComponentBuilder<NewPopupDialogComponent2, NewPopupDialogModule>() {
            @Override
            public NewPopupDialogComponent2 buildComponent() {
                // Each call builds a new module and a new component. Nothing is cached between
                // calls.
                return DaggerNewPopupDialogComponent.builder().setModule(buildModule()).build();
            }

            @Override
            public NewPopupDialogModule buildModule() {
                // The weak reference is read at build time. If the Application is no longer
                // reachable, get returns null and that null is passed to the module.
                return new NewPopupDialogModule(reference.get());
            }
        };
    }
}
