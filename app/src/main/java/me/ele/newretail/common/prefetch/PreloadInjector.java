/*
 * Dagger component over PreloadModule whose single method fills the injectable members of a
 * PreloadPage.
 */
package me.ele.newretail.common.prefetch;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = PreloadPage.class, module = "ok_components")
@ServiceScope
@Component(modules = {PreloadModule.class})
public interface PreloadInjector {
    void inject(PreloadPage preloadPage);
}
