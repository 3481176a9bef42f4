/*
 * Exposes a per-page string key/value store to script calls under the names setItem, removeItem
 * and getItem. Factory creates the module and publishes those names as async methods.
 * onDispatchMethod routes each call by name to a helper that parses the script arguments. Each
 * helper turns the first argument into a key with WeexCommonUtil.getDomSchemeLocalPageUrl and then
 * delegates to MUSSessionStorageSpec, which owns the actual storage.
 */
package com.taobao.android.weex_framework.module.builtin;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSInvokable;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.module.ModuleFactory;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_framework.util.WeexCommonUtil;

public class MUSSessionStorageModule extends MUSModule {
  /**
   * Builds module instances and reports which method names script code may call on them.
   */
  public static final class Factory implements ModuleFactory<MUSSessionStorageModule> {

    @Override
    public MUSSessionStorageModule buildModule(String moduleName, MUSDKInstance instance) {
      return new MUSSessionStorageModule(moduleName, instance);
    }

    @Override
    public MUSInvokable<MUSSessionStorageModule> getMethodInvoker(String method) {
      // Gives no per-method invoker for any name; calls are resolved by name in onDispatchMethod.
      return null;
    }

    @Override
    public String getMethods() {
      return "[\"setItem\",\"removeItem\",\"getItem\"]";
    }

    @Override
    public String getSyncMethods() {
      return "";
    }

    @Override
    public String getAsyncMethods() {
      // Same three names as getMethods but comma-separated, with a trailing comma; getSyncMethods
      // is empty, so none of them is listed as sync.
      return "setItem,removeItem,getItem,";
    }
  }

  public MUSSessionStorageModule(String moduleName, MUSDKInstance instance) {
    super(moduleName, instance);
  }

  @Override
  public Object onDispatchMethod(MUSModule module, String method, MUSValue[] args, Object jsContext) {
    // An unknown method name matches no case and yields null, the same result setItem and
    // removeItem give.
    switch (method) {
      case "setItem": {
        setItem(module, args, jsContext);
        break;
      }
      case "removeItem": {
        removeItem(module, args, jsContext);
        break;
      }
      case "getItem": {
        // getItem is the only branch that hands a value back to the caller: the stored string, or
        // null.
        return this.getItem(module, args, jsContext);
      }
    }
    return null;
  }

  protected void setItem(MUSModule module, MUSValue[] args, Object context) {
    // All three helpers build the key the same way, so a value set for a name can be read or
    // removed with that same name.
    String key = WeexCommonUtil
            .getDomSchemeLocalPageUrl(this.getInstance(), (String) MUSUtils.parseArgument(this.getInstance(), context, String.class, this.getArgument(args, 0)));
    // A null value is allowed here; the storage layer treats it as a removal.
    String value = (String) MUSUtils.parseArgument(this.getInstance(), context, String.class, this.getArgument(args, 1));

    MUSSessionStorageSpec.setItem(module, key, value);
  }

  protected void removeItem(MUSModule module, MUSValue[] args, Object context) {
    String key = WeexCommonUtil
            .getDomSchemeLocalPageUrl(this.getInstance(), (String) MUSUtils.parseArgument(this.getInstance(), context, String.class, this.getArgument(args, 0)));
    MUSSessionStorageSpec.removeItem(module, key);
  }

  protected Object getItem(MUSModule module, MUSValue[] args, Object context) {
    String key = WeexCommonUtil
            .getDomSchemeLocalPageUrl(this.getInstance(), (String) MUSUtils.parseArgument(this.getInstance(), context, String.class, this.getArgument(args, 0)));
    return MUSSessionStorageSpec.getItem(module, key);
  }

  @Override
  public boolean isGenerated() {
    return true;
  }
}
