/*
 * Dagger component, scoped per request, that builds its graph from CateModule and fills the
 * injected fields of a CateWindowStyler.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.Component;

import me.ele.o.registry.scope.RequestScope;
import me.ele.rc.RegistryModule;

@RequestScope
@Component(modules = {CateModule.class})
@RegistryModule(classKey = CateWindowStyler.class, module = "ok_components")
public interface CateComponent {
    void inject(CateWindowStyler cateWindowStyler);
}
