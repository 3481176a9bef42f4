/*
 * Dagger component scoped per activity and registered for OauthActivity; its single inject method
 * fills that activity's fields.
 */
package me.ele.account.oauth;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@Component(modules = OauthModule.class)
@ComponentRegistration(value = "ok_components", forWhichActivity = OauthActivity.class)
public interface OauthComponent {
    void inject(OauthActivity activity);
}
