/*
 * Registers a factory that, given a weakly held Application, returns a ComponentBuilder. That
 * builder makes a PopupDialogComponent from a newly created PopupDialogModule.
 */
package me.ele.marketing.ui;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(target = PopupDialog.class, group = "ok_component_builders")
public class PopupDialogComponentBuilder implements ComponentBuilderFactory<Application, PopupDialogComponent, PopupDialogModule> {

    @Override
    public ComponentBuilder<PopupDialogComponent, PopupDialogModule> createComponent(final WeakReference<Application> application) {
        return new ComponentBuilder<PopupDialogComponent, PopupDialogModule>() {

            @Override
            public PopupDialogComponent buildComponent() {
                // buildComponent calls buildModule each time, so each component gets its own
                // module instance.
                return DaggerPopupDialogComponent.builder().setModule(buildModule()).build();
            }

            @Override
            public PopupDialogModule buildModule() {
                // application.get() returns null once the Application is no longer reachable, and
                // the module then receives null.
                return new PopupDialogModule(application.get());
            }
        };
    }
}
