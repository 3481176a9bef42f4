/*
 * Activity-scoped Dagger component built from DiscoveryModule and registered under
 * DiscoveryFragment in the "ok_components" module, whose single method injects a fragment.
 */
package me.ele.marketing.ui;

import dagger.Component;

import me.ele.o.registry.scope.ActivityScope;
import me.ele.rc.RegistryModule;

@ActivityScope
@Component(modules = DiscoveryModule.class)
@RegistryModule(classKey = DiscoveryFragment.class, module = "ok_components")
public interface DiscoveryFragmentComponent {
    void inject(DiscoveryFragment discoveryFragment);
}
