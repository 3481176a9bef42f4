/*
 * Dagger component that injects a RetailSortFilterView from RetailSortFilterView_DaggerModule,
 * registered under ok_components keyed by that view class.
 */
package me.ele.newretail.emagex.view;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {RetailSortFilterView_DaggerModule.class})
@OKComponentMarker
@RegistryModule(classKey = RetailSortFilterView.class, module = "ok_components")
public interface RetailSortFilterView_DaggerComponent {
    void inject(RetailSortFilterView instance);
}
