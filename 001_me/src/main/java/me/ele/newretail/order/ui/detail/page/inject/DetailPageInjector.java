/*
 * Declares the Dagger component, built from DetailPageModule, whose single job is to fill the
 * injected fields of a DetailPageLoader it is given.
 */
package me.ele.newretail.order.ui.detail.page.inject;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = {DetailPageModule.class})
@ServiceScope
@RegistryModule(classKey = DetailPageLoader.class, module = "ok_components")
public interface DetailPageInjector {
    void inject(DetailPageLoader detailPageLoader);
}
