/*
 * Registers, for RemindBarHelper, a builder factory. The builder wraps the weakly held Application
 * in a new HomeModule and hands it to DaggerRemindBarHelperComponent, so each build() call creates
 * a fresh module and component.
 */
package me.ele.order.ui.home;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(kind = "ok_component_builders", target = RemindBarHelper.class)
public class ApplicationComponentFactory implements ComponentBuilderFactory<Application, RemindBarComponent, HomeModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<RemindBarComponent, HomeModule>() {

            @Override
            public HomeModule createModule() {
                // The Application is read from the weak reference only at this point; if it has
                // been collected, null is passed to HomeModule.
                return new HomeModule(applicationRef.get());
            }

            @Override
            public RemindBarComponent build() {
                return DaggerRemindBarHelperComponent.builder().setModule(createModule()).build();
            }
        };
    }
}
