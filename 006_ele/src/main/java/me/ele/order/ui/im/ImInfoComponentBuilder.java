/*
 * Registered factory that, given a weak reference to the Application, returns a ComponentBuilder
 * producing ImInfoModule and ImInfoComponent instances for IMOrderInfoProvider. The module is
 * built from whatever Application the reference still holds when buildModule runs.
 */
package me.ele.order.ui.im;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.ComponentRegistry.ComponentRegistration;

@ComponentRegistration(type = "ok_component_builders", target = IMOrderInfoProvider.class)
public class ImInfoComponentBuilder implements ComponentBuilderFactory<Application, ImInfoComponent, ImInfoModule> {

    @Override
    public ComponentBuilder createComponent(final WeakReference<Application> reference) {
        return new ComponentBuilder<ImInfoComponent, ImInfoModule>() {

            @Override
            public ImInfoComponent buildComponent() {
                return ((EfsCredentialsProviderImpl) null)
                        .builder()
                        .setDaggerModule(buildModule()).build();
            }

            @Override
            public ImInfoModule buildModule() {
                // reference.get() returns null once the Application has been collected, and that
                // null is then passed to ImInfoModule.
                return new ImInfoModule(reference.get());
            }

            @Override
            public Object getModule() {
                // Each call builds a new module rather than returning a stored one.
                return buildModule();
            }

            @Override
            public Object getComponent() {
                // Each call builds a new component, which in turn builds its own module.
                return buildComponent();
            }
        };
    }
}
