/*
 * Dagger component interface for PackActivity, using PackActivityModule2 and registered under
 * "ok_components"; DaggerPackActivityComponent implements it.
 */
package me.ele.newretail.pack.ui.activity;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = PackActivity.class, module = "ok_components")
@Component(modules = {PackActivityModule2.class})
@ModuleScope
public interface PackActivityComponent2 {
    void inject(PackActivity packActivity);
}
