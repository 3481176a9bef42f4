/*
 * Dagger component that injects a TimelineDialog from TimelineDialogModule, registered under
 * ok_components with TimelineDialog as its class key.
 */
package me.ele.orderdetail.ui.dialog;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(
        modules = TimelineDialogModule.class
)
@RegistryModule(module = "ok_components", classKey = TimelineDialog.class)
public interface TimelineDialogComponent {
    void inject(TimelineDialog timelineDialog);
}
