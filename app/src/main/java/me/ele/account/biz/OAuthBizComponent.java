/*
 * Dagger component under ServiceScope that fills OAuthBizService's injected fields from
 * OAuthBizModule; DaggerOAuthBizComponent implements it.
 */
package me.ele.account.biz;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OAuthBizService.class, module = "ok_components")
@ServiceScope
@Component(modules = {OAuthBizModule.class})
public interface OAuthBizComponent {
    void inject(OAuthBizService oAuthBizService);
}
