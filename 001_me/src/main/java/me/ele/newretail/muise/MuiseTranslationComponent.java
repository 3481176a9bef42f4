/*
 * Dagger component in ModuleScope that injects MuiseTranslationContainerActivity using
 * MuiseTranslationModule. It is registered under that activity class in ok_components.
 */
package me.ele.newretail.muise;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = {MuiseTranslationModule.class})
@ModuleScope
@RegistryModule(classKey = MuiseTranslationContainerActivity.class, module = "ok_components")
public interface MuiseTranslationComponent {
    void inject(MuiseTranslationContainerActivity muiseTranslationContainerActivity);
}
