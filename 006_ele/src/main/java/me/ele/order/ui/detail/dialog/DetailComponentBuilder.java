/*
 * Registers a component builder factory under the key "ok_component_builders" for ShareDialog.
 * newBuilder() returns a ComponentBuilder that holds the Application only through a WeakReference.
 * Every getModule() or createModule() call makes a fresh ShareDialogModule, and every
 * getComponent() or build() call makes a new ShareDialogComponentImpl on its own fresh module.
 * Nothing is cached between calls.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = ShareDialog.class)
public class DetailComponentBuilder implements
        ComponentBuilderFactory<Application, ShareDialogComponent2, ShareDialogModule> {

    @Override
    public ComponentBuilder newBuilder(final WeakReference<Application> appRef) {
        return new ComponentBuilder<ShareDialogComponent2, ShareDialogModule>() {
            @Override
            public ShareDialogModule getModule() {
                return createModule();
            }

            @Override
            public ShareDialogComponent2 getComponent() {
                // Not cached: each call builds a new component, exactly as build() does.
                return build();
            }

            @Override
            public ShareDialogComponent2 build() {
                return ShareDialogComponentImpl.builder().setModule(createModule()).build();
            }

            @Override
            public ShareDialogModule createModule() {
                // appRef.get() returns null once the Application has been collected, and that null
                // is passed straight to the module constructor.
                return new ShareDialogModule(appRef.get());
            }
        };
    }

}
