/*
 * Registers a builder factory in ok_component_builders for PindanViewPresenter. The builder makes
 * a PindanViewModule from the weakly held activity and passes it to PindanPresenterComponent to
 * build a PindanViewPresenterComponent.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.ComponentRegistry;

@ComponentRegistry.ComponentRegistration(group = "ok_component_builders", target = PindanViewPresenter.class)
public class PindanCartComponentProvider implements ComponentBuilderFactory<Activity, PindanViewPresenterComponent, PindanViewModule> {

    public ComponentBuilder<PindanViewPresenterComponent, PindanViewModule> createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<PindanViewPresenterComponent, PindanViewModule>() {
            public PindanViewPresenterComponent buildComponent() {
                return PindanPresenterComponent.newBuilder().setPresenterModule(createModule()).build();
            }

            public PindanViewModule createModule() {
                // The activity is read from the weak reference only here, when the module is
                // built; if it has been collected, the module receives null.
                return new PindanViewModule(activityRef.get());
            }
        };
    }

}
