/*
 * Request-scoped Dagger component built on ActivityModule and registered under "ok_components"
 * with ShareMenuPresenter as key, used to inject presenters.
 */
package me.ele.component.web;

import dagger.Component;

import me.ele.o.registry.scope.RequestScope;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_components", classKey = ShareMenuPresenter.class)
@RequestScope
@Component(modules = {ActivityModule.class})
public interface ShareMenuComponent {
    void inject(ShareMenuPresenter presenter);
}
