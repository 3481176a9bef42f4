/*
 * Exposes two monitoring calls, commitCustomError and commitCustomPerf, as a generated MUS module.
 * onDispatchMethod selects the call by method name, and each call converts its raw MUSValue
 * arguments into typed values with MUSUtils.parseArgument before it passes them to
 * MUSAppMonitorModuleSpec. The nested Factory creates module instances and lists the same two
 * names as async methods. It leaves the sync method list empty.
 */
package com.taobao.android.weex_framework.module.builtin;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSInvokable;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.module.ModuleFactory;
import com.taobao.android.weex_framework.util.MUSUtils;

public class MUSAppMonitorModule extends MUSModule {

  public MUSAppMonitorModule(String name, MUSDKInstance instance){
    super(name, instance);
  }

  @Override
  public Object onDispatchMethod(MUSModule module, String methodName, MUSValue[] arguments, Object config) {

    // A name that matches neither case is ignored, and the dispatch result is null in every case.
    switch (methodName) {
      case "commitCustomError":
        commitCustomError(module, arguments, config);
        break;
      case "commitCustomPerf":
        commitCustomPerf(module, arguments, config);
        break;
    }
    return null;
  }

  protected void commitCustomError(MUSModule module, MUSValue[] arguments, Object config) {
    // Argument 0 is parsed as the URL and argument 1 as the error text, in the order the spec
    // method expects them.
    MUSAppMonitorModuleSpec.commitCustomError(module,
      MUSUtils.parseArgument(getInstance(), config, String.class, getArgument(arguments, 0)),
      MUSUtils.parseArgument(getInstance(), config, String.class, getArgument(arguments, 1)));
  }

  protected void commitCustomPerf(MUSModule module, MUSValue[] arguments, Object config) {
    // The second argument is parsed as a float; the spec rounds it to a whole number.
    MUSAppMonitorModuleSpec.commitCustomPerf(module,
      MUSUtils.parseArgument(getInstance(), config, String.class, getArgument(arguments, 0)),
      MUSUtils.parseArgument(getInstance(), config, float.class, getArgument(arguments, 1)));
  }

  @Override
  public boolean isGenerated() {
    return true;
  }

  public static final class Factory implements ModuleFactory<MUSAppMonitorModule>{

    @Override
    public MUSAppMonitorModule buildModule(String name, MUSDKInstance instance) {
      return new MUSAppMonitorModule(name, instance);
    }

    @Override
    public String getAsyncMethods() {
      // A comma-separated list ending with a trailing comma; it must name the same methods as the
      // switch in onDispatchMethod.
      return "commitCustomError,commitCustomPerf,";
    }

    @Override
    public MUSInvokable<MUSAppMonitorModule> getMethodInvoker(String name) {
      return null;
    }

    @Override
    public String getMethods() {
      // The same two method names as a JSON array.
      return "[\"commitCustomError\",\"commitCustomPerf\"]";
    }

    @Override
    public String getSyncMethods() {
      return "";
    }
  }
}
