/*
 * Session-scoped Dagger component built from ShareRouterModule. Its inject method fills
 * ShareRouter's @Inject avatar field.
 */
package me.ele.marketing.route;

import dagger.Component;

import me.ele.o.registry.scope.SessionScope;
import me.ele.rc.RegistryModule;

@Component(modules = {ShareRouterModule.class})
@SessionScope
@RegistryModule(classKey = ShareRouter.class, module = "ok_components")
public interface ShareRouterComponent {
    void inject(ShareRouter shareRouter);
}
