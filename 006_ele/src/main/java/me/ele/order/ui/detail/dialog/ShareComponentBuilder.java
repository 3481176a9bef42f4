/*
 * Registers a component builder factory under "ok_component_builders" for
 * ShareDialog.ShareCallback. It produces ShareDialogComponent instances backed by AppModule. Each
 * getModule() or createModule() call builds a new AppModule from the weakly referenced
 * Application. Each getComponent() or build() call creates a new ShareResultCallbackComponentImpl,
 * so modules and components are never shared between calls.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = ShareDialog.ShareCallback.class)
public class ShareComponentBuilder implements
        ComponentBuilderFactory<Application, ShareDialogComponent, AppModule> {

    @Override
    public ComponentBuilder newBuilder(final WeakReference<Application> appRef) {
        return new ComponentBuilder<ShareDialogComponent, AppModule>() {
            @Override
            public AppModule getModule() {
                return createModule();
            }

            @Override
            public ShareDialogComponent getComponent() {
                return build();
            }

            @Override
            public ShareDialogComponent build() {
                // Uses a fresh AppModule from createModule(), not any module returned earlier by
                // getModule().
                return ShareResultCallbackComponentImpl.builder().setModule(createModule()).build();
            }

            @Override
            public AppModule createModule() {
                // AppModule's constructor passes this Application to ServiceLocator.from. If the
                // weak reference has been cleared, that argument is null.
                return new AppModule(appRef.get());
            }
        };
    }
}
