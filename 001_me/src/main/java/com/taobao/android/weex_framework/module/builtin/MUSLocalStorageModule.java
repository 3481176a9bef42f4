/*
 * Bridges the script calls setItem, getItem and removeItem to MUSLocalStorageSpec.
 * onDispatchMethod selects the handler by name, and each handler parses its positional arguments
 * as strings. The key is first passed through WeexCommonUtil.getDomSchemeLocalPageUrl with the
 * instance, so storage sees that call's result rather than the raw key. The nested Factory creates
 * the module and lists all three names as async.
 */
package com.taobao.android.weex_framework.module.builtin;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSInvokable;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.module.ModuleFactory;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_framework.util.WeexCommonUtil;

public class MUSLocalStorageModule extends MUSModule {

  public MUSLocalStorageModule(String name, MUSDKInstance instance) {
    super(name, instance);
  }

  @Override
  public Object onDispatchMethod(MUSModule module, String methodName, MUSValue[] arguments, Object config) {
    Object returnValue = null;
    // Only getItem produces a value; setItem, removeItem and unknown names leave the result null.
    switch (methodName) {
      case "setItem":
        setItem(module, arguments, config);
        break;
      case "getItem":
        returnValue = getItem(module, arguments, config);
        break;
      case "removeItem":
        removeItem(module, arguments, config);
        break;
    }
    return returnValue;
  }

  protected void setItem(MUSModule module, MUSValue[] arguments, Object config) {
    // Argument 0 is the key, adjusted as in the other handlers, and argument 1 is the value to
    // store, left as parsed.
    MUSLocalStorageSpec.setItem(module,
      WeexCommonUtil.getDomSchemeLocalPageUrl(getInstance(),
        MUSUtils.parseArgument(getInstance(), config, String.class,
          getArgument(arguments, 0))),
      MUSUtils.parseArgument(getInstance(), config, String.class,
        getArgument(arguments, 1)));
  }

  protected Object getItem(MUSModule module, MUSValue[] arguments, Object config) {
    // The stored value, or null, comes back as this method's result, and onDispatchMethod returns
    // it.
    return MUSLocalStorageSpec.getItem(module,
      WeexCommonUtil.getDomSchemeLocalPageUrl(getInstance(),
        MUSUtils.parseArgument(getInstance(), config, String.class,
          getArgument(arguments, 0))));
  }

  protected void removeItem(MUSModule module, MUSValue[] arguments, Object config) {
    MUSLocalStorageSpec.removeItem(module,
      WeexCommonUtil.getDomSchemeLocalPageUrl(getInstance(),
        MUSUtils.parseArgument(getInstance(), config, String.class,
          getArgument(arguments, 0))));
  }

  @Override
  public boolean isGenerated() {
    return true;
  }

  public static final class Factory implements ModuleFactory<MUSLocalStorageModule> {

    @Override
    public MUSLocalStorageModule buildModule(String moduleName, MUSDKInstance instance) {
      return new MUSLocalStorageModule(moduleName, instance);
    }

    @Override
    public String getAsyncMethods() {
      // Keep this list, the switch and the JSON array in getMethods naming the same three methods.
      return "setItem,getItem,removeItem,";
    }

    @Override public MUSInvokable<MUSLocalStorageModule> getMethodInvoker(String method) {
      return null;
    }

    @Override
    public String getMethods() {
      return "[\"setItem\",\"getItem\",\"removeItem\"]";
    }

    @Override
    public String getSyncMethods() {
      return "";
    }
  }
}
