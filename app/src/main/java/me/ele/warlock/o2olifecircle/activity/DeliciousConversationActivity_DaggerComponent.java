/*
 * Dagger component that fills DeliciousConversationActivity's injected fields from
 * DeliciousConversationActivity_DaggerModule, registered under ok_components and keyed by that
 * activity class.
 */
package me.ele.warlock.o2olifecircle.activity;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@RegistryModule(
   module = "ok_components",
   classKey = DeliciousConversationActivity.class
)
@Component(
   modules = {DeliciousConversationActivity_DaggerModule.class}
)
@ModuleScope
public interface DeliciousConversationActivity_DaggerComponent {
   void inject(DeliciousConversationActivity activity);
}
