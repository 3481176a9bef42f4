/*
 * Registered in group ok_component_builders for StartUpHongbaoDialog. It supplies a
 * ComponentBuilder that makes a StartUpHongbaoDialogModule from the weakly held Application and
 * passes it to the DaggerStartUpHongbaoDialogComponent builder.
 */
package me.ele.marketing.ui;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = StartUpHongbaoDialog.class)
public class StartUpHongbaoDialogComponentBuilderFactory implements ComponentBuilderFactory<Application, StartUpHongbaoDialogComponent, StartUpHongbaoDialogModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> reference) {
        return new ComponentBuilder<StartUpHongbaoDialogComponent, StartUpHongbaoDialogModule>() {
            @Override
            public StartUpHongbaoDialogComponent buildComponent() {
                // Each call creates a new module and component, and both providers of that
                // component share this one module.
                return DaggerStartUpHongbaoDialogComponent.builder().setModule(buildModule()).build();
            }

            @Override
            public StartUpHongbaoDialogModule buildModule() {
                // The Application is read from the weak reference at build time and may be null if
                // it has been collected.
                return new StartUpHongbaoDialogModule(reference.get());
            }
        };
    }
}
