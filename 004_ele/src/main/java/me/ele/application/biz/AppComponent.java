/*
 * Dagger component built from AppModule whose only job is injecting IntentHandler's fields,
 * registered against IntentHandler.
 */
package me.ele.application.biz;

import dagger.Component;

import me.ele.ComponentScope;

@Component(modules = {AppModule.class})
@ComponentScope
@me.ele.registry.ComponentRegistration(key = "ok_components", target = IntentHandler.class)
public interface AppComponent {
  void inject(IntentHandler handler);
}
