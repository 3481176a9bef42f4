/*
 * Registered factory that, given a weak reference to an activity, returns a ComponentBuilder. Its
 * createModule builds an OauthModule from the referenced activity, and its buildComponent passes a
 * fresh module to DaggerOauthComponent. The reference is read only when a module is created, so a
 * cleared reference passes null to OauthModule.
 */
package me.ele.account.oauth;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(value = "ok_component_builders", forWhichActivity = OauthActivity.class)
public class OauthComponentBuilder implements ComponentBuilderFactory<Activity, OauthComponent, OauthModule> {
    @Override
    public ComponentBuilder<OauthComponent, OauthModule> create(WeakReference<Activity> activityRef) {

        final WeakReference<Activity> ref = activityRef;
        return new ComponentBuilder<OauthComponent, OauthModule>() {

            @Override
            public OauthComponent buildComponent() {
                return DaggerOauthComponent.builder().oauthModule(createModule()).build();
            }

            @Override
            public OauthModule createModule() {
                return new OauthModule(ref.get());
            }
        };
    }
}
