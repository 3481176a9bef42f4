/*
 * Declares the injection graph built from WXEntryModule and registered under WXEntryActivity,
 * whose inject fills that activity's fields.
 */
package me.ele.havana.wxapi;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = WXEntryModule.class)
@ModuleScope
@RegistryModule(classKey = WXEntryActivity.class, module = "ok_components")
public interface WXEntryComponent {
    void inject(WXEntryActivity activity);
}
