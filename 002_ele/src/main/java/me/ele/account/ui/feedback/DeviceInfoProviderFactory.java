/*
 * Supplies UserService2 to the feedback injector: get passes through provide to
 * FeedbackModule.provideDeviceInfo on every call, so nothing is cached between requests.
 */
package me.ele.account.ui.feedback;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class DeviceInfoProviderFactory implements Factory<UserService2> {
  private final FeedbackModule module;

  public DeviceInfoProviderFactory(FeedbackModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {  
    return provide();
  }

  public UserService2 provide() {  
    return module.provideDeviceInfo();
  }

  public static Factory<UserService2> create(FeedbackModule module) {  
    return new DeviceInfoProviderFactory(module);
  }
}
