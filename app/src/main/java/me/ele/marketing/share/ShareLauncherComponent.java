/*
 * Dagger component in session scope, built from ShareLauncherModule and registered under the
 * AlipayShareManager class key, that fills the injected fields of an AlipayShareManager.
 */
package me.ele.marketing.share;

import dagger.Component;

import me.ele.o.registry.scope.SessionScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AlipayShareManager.class, module = "ok_components")
@Component(modules = {ShareLauncherModule.class})
@SessionScope
public interface ShareLauncherComponent {
    void inject(AlipayShareManager alipayShareManager);
}
