/*
 * Registers, under the MerchantContactDialog key in "ok_component_builders", a builder that
 * returns a ComponentModule for that dialog. The Application is held weakly. Each component() or
 * module() call builds new objects, and component() goes through OrderEntranceTarget.builder()
 * with a new module. If the Application has been collected, get() returns null and that null
 * reaches the module constructor.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MerchantContactDialog.class, module = "ok_component_builders")
public class MerchantContactDialogComponentBuilder implements ComponentBuilder<Application, MerchantContactDialogComponent, MerchantContactDialogModule> {
    @Override
    public ComponentModule build(final WeakReference<Application> application) {
        return new ComponentModule() {
            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            // Creates its own module, so the component does not share the instance that module()
            // returns.
            public MerchantContactDialogComponent createComponent() {
                return OrderEntranceTarget.builder()
                        .merchantContactDialogModule(createModule())
                        .build();
            }

            public MerchantContactDialogModule createModule() {
                return new MerchantContactDialogModule(application.get());
            }
        };
    }
}
