/*
 * Registered builder factory that turns a weak reference to the Application into a
 * ComponentBuilder for QqLoginComponent. build() makes a new QqLoginModule through createModule()
 * on each call and passes it to the Dagger builder. The Application is therefore read from the
 * reference at build time, not when createFactory runs.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", component = QqLoginManager.class)
public class QqLoginComponentBuilder
        implements ComponentBuilderFactory<Application, QqLoginComponent, QqLoginModule> {

    @Override
    public ComponentBuilder createFactory(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<QqLoginComponent, QqLoginModule>() {
            @Override
            public QqLoginComponent build() {
                return DaggerQqLoginComponent.builder()
                        .qqLoginModule(createModule())
                        .build();
            }

            @Override
            public QqLoginModule createModule() {
                return new QqLoginModule(applicationRef.get());
            }
        };
    }

}
