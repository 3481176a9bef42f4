/*
 * Registered under ok_component_builders for DisplayPictureActivity. It makes builders that create
 * a DisplayPictureModule from a weakly held activity and then build a
 * DaggerDisplayPictureComponent with that module.
 */
package me.ele.order.ui.rate.picture;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = DisplayPictureActivity.class)
public class DisplayPictureComponentBuilderFactory implements ComponentBuilderFactory<Activity, DisplayPictureComponent, DisplayPictureModule> {

    @Override
    public ComponentBuilder create(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<DisplayPictureComponent, DisplayPictureModule>() {
            @Override
            public DisplayPictureComponent build() {
                return DaggerDisplayPictureComponent.builder().displayPictureModule
                        (this.createModule()).build();
            }

            @Override
            public DisplayPictureModule createModule() {
                // The activity is read from the weak reference only when the module is created. If
                // the activity has already been collected, the module receives null.
                return new DisplayPictureModule((Activity)activityRef.get());
            }
        };
    }
}
