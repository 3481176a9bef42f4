/*
 * Declares the activity-scoped component built from HomeModule2 that fills in a HomeActivity's
 * fields; it is registered under "ok_components" for HomeActivity.
 */
package me.ele.application.ui.home;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = HomeModule2.class)
@ActivityScope
@ComponentRegistration(name = "ok_components", target = HomeActivity.class)
public interface HomeActivityComponent2 {
    void injectHomeActivity(HomeActivity homeActivity);
}
