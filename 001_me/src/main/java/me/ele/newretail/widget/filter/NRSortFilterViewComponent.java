/*
 * Dagger component interface that injects NRSortFilterView using NRSortFilterViewModule and is
 * registered under the ok_components key.
 */
package me.ele.newretail.widget.filter;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = NRSortFilterViewModule.class)
@RegistryModule(module = "ok_components", classKey = NRSortFilterView.class)
public interface NRSortFilterViewComponent {

    void inject(NRSortFilterView inject);
}
