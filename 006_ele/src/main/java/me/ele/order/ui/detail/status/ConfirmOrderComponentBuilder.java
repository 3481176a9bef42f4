/*
 * Hands the component registry a builder that makes ConfirmOrderButton components from an
 * application held in a weak reference. Every call to getModule, getComponent, createComponent or
 * createModule makes a fresh object, and nothing is cached. createComponent also builds its own
 * module rather than reusing one from getModule.
 */
package me.ele.order.ui.detail.status;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(
        key = "ok_component_builders",
        value = {ConfirmOrderButton.class}
)
public class ConfirmOrderComponentBuilder implements ComponentBuilderFactory<Application, ConfirmOrderButtonComponent, ConfirmOrderModule> {

    @Override
    public ComponentBuilder newComponentBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<ConfirmOrderButtonComponent, ConfirmOrderModule>() {

            @Override
            public Object getModule() {
                return createModule();
            }

            @Override
            public Object getComponent() {
                return createComponent();
            }

            @Override
            public ConfirmOrderButtonComponent createComponent() {
                return DaggerConfirmOrderButtonComponent.builder()
                        .module(createModule())
                        .build();
            }

            @Override
            public ConfirmOrderModule createModule() {
                // The weak reference returns null once the application has been collected, and
                // that null is then passed to the module.
                return new ConfirmOrderModule(applicationRef.get());
            }
        };
    }
}
