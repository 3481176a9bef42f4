/*
 * Declares the component that injects RetailSortFilterViewOneLine from its module, registered
 * under the ok_components key with that view class as the class key.
 */
package me.ele.newretail.emagex.view;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@OKComponentMarker
@RegistryModule(classKey = RetailSortFilterViewOneLine.class, module = "ok_components")
@Component(modules = {RetailSortFilterViewOneLine_DaggerModule.class})
public interface RetailSortFilterViewOneLine_DaggerComponent {
    void inject(RetailSortFilterViewOneLine retailSortFilterViewOneLine);
}
