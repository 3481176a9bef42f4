/*
 * Declares the Dagger component that injects OauthActivity from ActivityModule, and registers it
 * under the OauthActivity class key in the ok_components module.
 */
package me.ele.account.oauth;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@ModuleScope
@Component(modules = ActivityModule.class)
@RegistryModule(
    classKey = OauthActivity.class,
    module = "ok_components"
)
public interface OauthActivityComponent {
  void injectMembers(OauthActivity oauthActivity);
}
