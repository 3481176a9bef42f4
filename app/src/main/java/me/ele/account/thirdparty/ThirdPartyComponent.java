/*
 * Dagger component with ServiceScope that builds its graph from ThirdPartyModule and fills the
 * @Inject fields of a ThirdPartyLoginService.
 */
package me.ele.account.thirdparty;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ThirdPartyLoginService.class, module = "ok_components")
@ServiceScope
@Component(modules = {ThirdPartyModule.class})
public interface ThirdPartyComponent {

    void inject(ThirdPartyLoginService thirdPartyLoginService);
}
