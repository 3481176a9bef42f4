/*
 * Registers a factory that turns a weakly held Application into a QqComponent. buildComponent
 * obtains a new QqModule through createModule and hands it to the Dagger builder, so each built
 * component gets its own module.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = QqLoginManager.class)
public class QqComponentBuilder implements ComponentBuilderFactory<Application, QqComponent, QqModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<QqComponent, QqModule>() {
            @Override
            public QqComponent buildComponent() {
                return DaggerQqComponent.builder()
                    .qqModule(createModule())
                    .build();
            }

            @Override
            public QqModule createModule() {
                // The weak reference is read here, when the module is created, so the module
                // receives whatever Application it still refers to at that moment.
                return new QqModule(application.get());
            }
        };
    }
}
