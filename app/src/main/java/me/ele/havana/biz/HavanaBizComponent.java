/*
 * Declares the injection entry point that fills a UserServiceImpl from HavanaBizModule, registered
 * under UserServiceImpl as its key.
 */
package me.ele.havana.biz;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(
        modules = {HavanaBizModule.class}
)
@ServiceScope
@RegistryModule(
        classKey = UserServiceImpl.class,
        module = "ok_components"
)
public interface HavanaBizComponent {
    void inject(UserServiceImpl userServiceImpl);
}
