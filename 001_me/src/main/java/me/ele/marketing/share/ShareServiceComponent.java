/*
 * A component built from ShareServiceModule that injects a ShareService. It is registered under
 * ShareService in the ok_components registry.
 */
package me.ele.marketing.share;

import dagger.Component;

import me.ele.m.scope.PerComponentScope;
import me.ele.rc.RegistryModule;

@Component(modules = ShareServiceModule.class)
@PerComponentScope
@RegistryModule(classKey = ShareService.class, module = "ok_components")
public interface ShareServiceComponent {
    void injectService(ShareService service);
}
