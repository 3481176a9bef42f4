/*
 * Supplies SettingManager by passing each get to the module's provideAppService without caching,
 * so every call asks the module again. The static create method is how the component obtains it.
 */
package me.ele.application.push;

import dagger.internal.Factory;

import me.ele.application.SettingManager;

public final class DeviceBinderAppFactory implements Factory<SettingManager>{
  private final DeviceBinderModule module;

  @Override
  public SettingManager get() {
    return provideAppService();
  }

  public DeviceBinderAppFactory(DeviceBinderModule module) {  
    assert module != null;
    this.module = module;
  }

  public SettingManager provideAppService() {  
    return module.provideAppService();
  }

  public static Factory<SettingManager> create(DeviceBinderModule module) {  
    return new DeviceBinderAppFactory(module);
  }
}
