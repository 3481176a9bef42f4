/*
 * Registered in group ok_component_builders for NewUserUnfoldHongbaoDialog. It returns a
 * ComponentBuilder that makes a NewUserUnfoldHongbaoDialogModule from the weakly held Application
 * and passes it to the DaggerNewUserUnfoldHongbaoDialogComponent builder.
 */
package me.ele.marketing.ui;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = NewUserUnfoldHongbaoDialog.class)
public class NewUserUnfoldHongbaoDialogComponentBuilderFactory implements ComponentBuilderFactory<Application, NewUserUnfoldHongbaoDialogComponent, NewUserUnfoldHongbaoDialogModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> reference) {
        return new ComponentBuilder<NewUserUnfoldHongbaoDialogComponent, NewUserUnfoldHongbaoDialogModule>() {
            @Override
            public NewUserUnfoldHongbaoDialogComponent buildComponent() {
                // A new module and a new component are made on every call. setModule throws if the
                // module is null.
                return DaggerNewUserUnfoldHongbaoDialogComponent.builder().setModule(buildModule()).build();
            }

            @Override
            public NewUserUnfoldHongbaoDialogModule buildModule() {
                // The weak reference is read at this point, so an Application that has been
                // collected arrives at the module as null.
                return new NewUserUnfoldHongbaoDialogModule(reference.get());
            }
        };
    }
}
