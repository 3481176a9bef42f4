/*
 * Sets a DeviceBindService's two injected fields from two providers held since construction.
 * injectMembers simply forwards to injectFields.
 */
package me.ele.application.push;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.application.SettingManager;
import me.ele.application.biz.BizService;

public final class DeviceBinderMembersInjector implements MembersInjector<DeviceBindService>{
  private final Provider<BizService> bizProvider;
  private final Provider<SettingManager> appProvider;

  @Override
  public void injectMembers(DeviceBindService instance) {
    injectFields(instance);
  }

  public DeviceBinderMembersInjector(Provider<BizService> bizProvider, Provider<SettingManager> appProvider) {  
    assert bizProvider != null;
    this.bizProvider = bizProvider;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  public void injectFields(DeviceBindService instance) {
    // A null instance fails at once with a message, not on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, so they must stay reachable from this package. Each
    // injection calls get again on both providers.
    instance.bizService = bizProvider.get();
    instance.appService = appProvider.get();
  }

  public static MembersInjector<DeviceBindService> create(Provider<BizService> bizProvider, Provider<SettingManager> appProvider) {  
    return new DeviceBinderMembersInjector(bizProvider, appProvider);
  }
}
