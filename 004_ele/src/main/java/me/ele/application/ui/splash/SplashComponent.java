/*
 * Dagger interface for the activity-scoped component that fills SplashActivity from
 * SplashActivityModule; it is registered under ok_components.
 */
package me.ele.application.ui.splash;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@Component(
        modules = {SplashActivityModule.class}
)
@ComponentRegistration(
        b = SplashActivity.class,
        a = "ok_components"
)
public interface SplashComponent {
    void inject(SplashActivity activity);
}
