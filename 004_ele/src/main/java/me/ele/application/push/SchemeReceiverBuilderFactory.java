/*
 * Lets the component registry build a SchemeReceiverComponent for SchemeReceiver2 on demand. Each
 * buildComponent call creates a new SchemeReceiverModule and component. The Application is read
 * from a weak reference only at that moment, so the builder does not keep it alive.
 */
package me.ele.application.push;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = SchemeReceiver2.class)
public class SchemeReceiverBuilderFactory implements ComponentBuilderFactory<Application, SchemeReceiverComponent, SchemeReceiverModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<SchemeReceiverComponent, SchemeReceiverModule>() {
            @Override
            public SchemeReceiverComponent buildComponent() {
                return DaggerSchemeReceiverComponent.builder().setModule(createModule()).build();
            }

            @Override
            public SchemeReceiverModule createModule() {
                // If the Application has been collected, null reaches the module constructor.
                return new SchemeReceiverModule(application.get());
            }
        };
    }

}
