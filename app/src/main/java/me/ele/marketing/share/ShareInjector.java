/*
 * Session-scoped Dagger component that fills ShareServiceImpl's injected fields from ShareModule's
 * providers.
 */
package me.ele.marketing.share;

import dagger.Component;

import me.ele.o.registry.scope.SessionScope;
import me.ele.rc.RegistryModule;

@SessionScope
@Component(modules = ShareModule.class)
@RegistryModule(classKey = ShareServiceImpl.class, module = "ok_components")
public interface ShareInjector {
  void inject(ShareServiceImpl shareService);
}
