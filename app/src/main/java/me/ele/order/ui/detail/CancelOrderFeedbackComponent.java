/*
 * Declares a Dagger component, scoped by ModuleScope and built from OrderDetailModule2, that
 * injects CancelOrderFeedbackActivity and is registered under that activity class.
 */
package me.ele.order.ui.detail;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@ModuleScope
@Component(modules = {OrderDetailModule2.class})
@RegistryModule(classKey = CancelOrderFeedbackActivity.class, module = "ok_components")
public interface CancelOrderFeedbackComponent {
    void inject(CancelOrderFeedbackActivity cancelOrderFeedbackActivity);
}
