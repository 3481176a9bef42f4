/*
 * Service-scoped Dagger component built from BizModule and registered under BusinessCardView in
 * the ok_components registry.
 */
package me.ele.order.ui.detail;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = {BizModule.class})
@RegistryModule(classKey = BusinessCardView.class, module = "ok_components")
public interface BusinessCardViewComponent {
    // Fills the injectable members of the given view.
    void inject(BusinessCardView businessCardView);
}
