/*
 * Activity-scoped Dagger component that injects DisplayPictureActivity using DisplayPictureModule.
 * It is registered under ok_components for that activity.
 */
package me.ele.order.ui.rate.picture;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@Component(
        modules = {
                DisplayPictureModule.class
        }
)
@ComponentRegistration(key = "ok_components", target = DisplayPictureActivity.class)
public interface DisplayPictureComponent {
    void inject(DisplayPictureActivity activity);
}
