/*
 * Registers, under the key "ok_component_builders" for MakeOrderValidateDialog, a factory whose
 * ComponentBuilder makes a MakeOrderValidateDialogModule from the weakly held Application and
 * passes it to the DaggerMakeOrderValidateDialogComponent builder.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = MakeOrderValidateDialog.class)
public class MakeOrderValidateComponentBuilders implements ComponentBuilderFactory<Application, MakeOrderValidateDialogComponent, MakeOrderValidateDialogModule> {
    public ComponentBuilder<MakeOrderValidateDialogComponent, MakeOrderValidateDialogModule> createComponentBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<MakeOrderValidateDialogComponent, MakeOrderValidateDialogModule>() {
            public MakeOrderValidateDialogComponent createComponent() {
                return DaggerMakeOrderValidateDialogComponent.builder().setModule(createModule()).build();
            }

            public MakeOrderValidateDialogModule createModule() {
                // The Application is read from the weak reference on each call, so a module built
                // after the reference is cleared receives null.
                return new MakeOrderValidateDialogModule((Application) application.get());
            }
        };
    }
}
