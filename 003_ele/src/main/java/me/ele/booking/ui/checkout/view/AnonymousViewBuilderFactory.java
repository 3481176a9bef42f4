/*
 * Supplies the ComponentBuilder registered under the "ok_component_builders" key for
 * AnonymousView. Its build() makes a fresh AnonymousViewModule from the held Application and
 * passes it to the component builder, so every build yields a new component with its own module.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = AnonymousView.class)
public class AnonymousViewBuilderFactory implements
        ComponentBuilderFactory<Application, AnonymousViewComponent, AnonymousViewModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> reference) {
        return new ComponentBuilder<AnonymousViewComponent, AnonymousViewModule>() {

            @Override
            public AnonymousViewComponent build() {
                return DaggerAnonymousViewComponent.builder().setModule(createModule()).build();
            }

            @Override
            public AnonymousViewModule createModule() {
                // The weak reference is read only when createModule runs, not when createBuilder
                // is called, so the Application may already be collected and get() would then
                // return null.
                return new AnonymousViewModule(reference.get());
            }
        };
    }
}
