/*
 * Dagger component built from UpdateSignModule that injects an UpdateSignActivity, registered for
 * that activity class under the "ok_components" module key.
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules={UpdateSignModule.class})
@ModuleScope
@RegistryModule(classKey=UpdateSignActivity.class, module="ok_components")
public interface UpdateSignComponent {
    public void inject(UpdateSignActivity activity);
}
