/*
 * Supplies BizService by passing each get to the module's provideBizService with no caching. Each
 * injection gets whatever the module returns at that moment. The component's initialize creates
 * it.
 */
package me.ele.application.push;

import dagger.internal.Factory;

import me.ele.application.biz.BizService;

public final class DeviceBinderBizFactory implements Factory<BizService>{
  private final DeviceBinderModule module;

  @Override
  public BizService get() {
    return provideBizService();
  }

  public DeviceBinderBizFactory(DeviceBinderModule module) {  
    assert module != null;
    this.module = module;
  }

  public BizService provideBizService() {  
    return module.provideBizService();
  }

  public static Factory<BizService> create(DeviceBinderModule module) {  
    return new DeviceBinderBizFactory(module);
  }
}
