/*
 * Declares the activity-scoped component, registered under ok_components for
 * SetLoginPasswordActivity, whose one job is injecting that activity from SetLoginPasswordModule.
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = SetLoginPasswordModule.class)
@ActivityScope
@ComponentRegistration(group = "ok_components", target = SetLoginPasswordActivity.class)
public interface SetLoginPasswordComponent {
    void inject(SetLoginPasswordActivity activity);
}
