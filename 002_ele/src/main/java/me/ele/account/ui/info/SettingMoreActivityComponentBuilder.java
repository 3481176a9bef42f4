/*
 * Registers, for SettingMoreActivity, a factory that wraps a weak activity reference in a
 * ComponentBuilder. That builder makes a SettingMoreModule from the referenced activity and builds
 * DaggerSettingMoreComponent from it.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = SettingMoreActivity.class)
public class SettingMoreActivityComponentBuilder implements ComponentBuilderFactory<Activity, SettingMoreComponent, SettingMoreModule> {
  @Override
  public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {
    return new ComponentBuilder<SettingMoreComponent, SettingMoreModule>() {

      @Override
      public Object buildModule() {
        return createModule();
      }

      @Override
      public Object buildComponent() {
        return createComponent();
      }

      @Override
      public SettingMoreComponent createComponent() {
        return DaggerSettingMoreComponent.builder().setModule(createModule()).build();
      }

      @Override
      public SettingMoreModule createModule() {
        // The reference is read when the module is created. createComponent() creates its own
        // module, so buildModule() and buildComponent() give separate module instances.
        return new SettingMoreModule(activityRef.get());
      }
    };
  }
}
