/*
 * Registers, under the key "ok_component_builders" for TablewareDialog, a factory whose
 * ComponentBuilder builds a TablewareDialogModule from the weakly held Application and passes it
 * to the DaggerTablewareDialogComponent builder.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = TablewareDialog.class)
public class TablewareComponentBuilders implements ComponentBuilderFactory<Application, TablewareDialogComponent, TablewareDialogModule> {
    public ComponentBuilder<TablewareDialogComponent, TablewareDialogModule> createComponentBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<TablewareDialogComponent, TablewareDialogModule>() {
            public TablewareDialogComponent createComponent() {
                return DaggerTablewareDialogComponent.builder().setModule(createModule()).build();
            }

            public TablewareDialogModule createModule() {
                // Each createComponent call builds a new module, taking the Application from the
                // weak reference at that moment, so it is null once the reference is cleared.
                return new TablewareDialogModule((Application) application.get());
            }
        };
    }
}
