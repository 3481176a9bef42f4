/*
 * Declares the component, built from ToolsModule and registered for ToolsActivity, that injects
 * that activity's fields.
 */
package me.ele.application.ui.tools;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {ToolsModule.class})
@ActivityScope
@ComponentRegistration(group = "ok_components",
        target = ToolsActivity.class)
public interface ToolsComponent {
    void inject(ToolsActivity expActivity);
}
