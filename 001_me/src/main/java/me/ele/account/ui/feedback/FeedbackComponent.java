/*
 * Declares the injection entry for FeedbackActivity, built from FeedbackModule and registered by
 * class key under ok_components.
 */
package me.ele.account.ui.feedback;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = FeedbackActivity.class, module = "ok_components")
@ModuleScope
@Component(modules = FeedbackModule.class)
public interface FeedbackComponent {

    void inject(FeedbackActivity activity);
}
