/*
 * Dagger component for the remarks screen, built from RemarksModule, scoped to the activity, and
 * registered so RemarksActivity can be injected through inject.
 */
package me.ele.booking.ui.checkout.note;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.rc.ComponentRegistration;

@ActivityScope
@Component(modules = RemarksModule.class)
@ComponentRegistration(key = "ok_components", target = RemarksActivity.class)
public interface RemarksComponent {
    void inject(RemarksActivity activity);
}
