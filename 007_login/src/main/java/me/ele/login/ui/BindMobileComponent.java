/*
 * Dagger component for BindMobileActivity, built from ActivityModule at activity scope and
 * registered in the ok_components group.
 */
package me.ele.login.ui;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = ActivityModule.class)
@ActivityScope
@ComponentRegistration(group = "ok_components", target = BindMobileActivity.class)
public interface BindMobileComponent {
    void inject(BindMobileActivity bindMobileActivity);
}
