/*
 * Builds the object that fills a DeviceBindService's injected fields. The builder takes a
 * DeviceBinderModule, and construction wires two factories over that module into one members
 * injector. inject then hands the service to that injector. setModule must be called before build.
 */
package me.ele.application.push;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.application.SettingManager;
import me.ele.application.biz.BizService;

public final class DaggerDeviceBinderComponent implements DeviceBinderComponent {
  private Provider<BizService> bizProvider;
  private Provider<SettingManager> appProvider;
  private MembersInjector<DeviceBindService> membersInjector;

  private DaggerDeviceBinderComponent(DeviceBinderBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static DeviceBinderBuilder builder() {  
    return new DeviceBinderBuilder();
  }

  private void initialize(final DeviceBinderBuilder builder) {  
    this.bizProvider = DeviceBinderBizFactory.create(builder.module);
    this.appProvider = DeviceBinderAppFactory.create(builder.module);
    // The injector needs both providers to exist already. It reads them each time inject runs, so
    // this must stay after the two lines above.
    this.membersInjector = DeviceBinderMembersInjector.create(bizProvider, appProvider);
  
  }


  @Override
  public void inject(DeviceBindService instance) {
    membersInjector.injectMembers(instance);    
  }

  public static final class DeviceBinderBuilder {
    private DeviceBinderModule module;
  
    private DeviceBinderBuilder() {
    }
    
    /**
     * Throws when setModule was never called, because otherwise both factories would wrap a null
     * module.
     */
    public DeviceBinderComponent build() {
      if (module == null) {
        throw new IllegalStateException("deviceBinder_DaggerModule must be set");
      }
      return new DaggerDeviceBinderComponent(this);
    }
  
    public DeviceBinderBuilder setModule(DeviceBinderModule module) {
      if (module == null) {
        throw new NullPointerException("deviceBinder_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
