/*
 * Registered in group ok_component_builders for NewUserFoldHongbaoDialog. It supplies a
 * ComponentBuilder that makes a NewUserFoldHongbaoDialogModule from the weakly held Application
 * and gives it to the DaggerNewUserFoldHongbaoDialogComponent builder.
 */
package me.ele.marketing.ui;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = NewUserFoldHongbaoDialog.class)
public class NewUserFoldHongbaoDialogComponentBuilderFactory implements ComponentBuilderFactory<Application, NewUserFoldHongbaoDialogComponent, NewUserFoldHongbaoDialogModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> reference) {
        return new ComponentBuilder<NewUserFoldHongbaoDialogComponent, NewUserFoldHongbaoDialogModule>() {
            @Override
            public NewUserFoldHongbaoDialogComponent buildComponent() {
                // Each call builds a fresh module and component. setModule would throw if
                // buildModule returned null.
                return DaggerNewUserFoldHongbaoDialogComponent.builder().setModule(buildModule()).build();
            }

            @Override
            public NewUserFoldHongbaoDialogModule buildModule() {
                // The Application is read from the weak reference now, so a collected Application
                // reaches the module as null.
                return new NewUserFoldHongbaoDialogModule(reference.get());
            }
        };
    }
}
