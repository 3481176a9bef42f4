/*
 * Declares the module-scoped contract that fills a MuisePageRootView from MuisePageRootViewModule,
 * registered under the view class.
 */
package me.ele.newretail.shop.xsl.muise;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = MuisePageRootViewModule.class)
@ModuleScope
@RegistryModule(classKey = MuisePageRootView.class, module = "ok_components")
public interface MuisePageRootViewInjector {

	void injectMembers(final MuisePageRootView view);
}
