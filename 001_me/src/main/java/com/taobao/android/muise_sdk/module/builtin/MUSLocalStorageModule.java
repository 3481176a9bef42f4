/*
 * Exposes setItem, getItem and removeItem as a key-value storage module. The nested Factory builds
 * instances and lists the method names. onDispatchMethod picks a wrapper by name, and each wrapper
 * converts the MUSValue arguments to Strings before calling the static method of the same name in
 * MUSLocalStorageSpec. Only getItem passes a result back through dispatch; the other two return
 * null. Every method forwards to $ipChange.ipc$dispatch with this and its arguments when that
 * static field holds an IpChange.
 */
package com.taobao.android.muise_sdk.module.builtin;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.bridge.MUSInvokable;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.module.ModuleFactory;
import com.taobao.android.muise_sdk.util.MUSUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MUSLocalStorageModule extends MUSModule {
    public static transient volatile IpChange $ipChange;

    static {
        // Registers the class with ReportUtil once, when the class is first initialized.
        ReportUtil.addClassCallTime(610235404);
    }

    public MUSLocalStorageModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @Override // com.taobao.android.muise_sdk.module.MUSModule
    public boolean isGenerated() {
        IpChange ipChange = $ipChange;
        // Returns true when the call is not forwarded; a forwarded call returns the unboxed
        // Boolean from ipc$dispatch.
        return ipChange == null || !(ipChange instanceof IpChange) || ((Boolean) ipChange.ipc$dispatch("isGenerated.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Builds MUSLocalStorageModule instances and reports the method names; it keeps its own
     * $ipChange field, separate from the module's.
     */
    public static final class Factory implements ModuleFactory<MUSLocalStorageModule> {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(145670226);
            ReportUtil.addClassCallTime(154410415);
        }

        @Override // com.taobao.android.muise_sdk.module.ModuleFactory
        public MUSLocalStorageModule buildModule(String moduleName, MUSDKInstance instance) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new MUSLocalStorageModule(moduleName, instance) : (MUSLocalStorageModule) ipChange.ipc$dispatch("buildModule.(Ljava/lang/String;Lcom/taobao/android/muise_sdk/MUSDKInstance;)Lcom/taobao/android/muise_sdk/module/builtin/MUSLocalStorageModule;", new Object[]{this, moduleName, instance});
        }

        @Override // com.taobao.android.muise_sdk.module.ModuleFactory
        public String getMethods() {
            IpChange ipChange = $ipChange;
            // The method list in JSON array form. getAsyncMethods lists the same three names
            // comma-separated with a trailing comma, and getSyncMethods returns an empty string.
            return (ipChange == null || !(ipChange instanceof IpChange)) ? "[\"setItem\",\"getItem\",\"removeItem\"]" : (String) ipChange.ipc$dispatch("getMethods.()Ljava/lang/String;", new Object[]{this});
        }

        @Override // com.taobao.android.muise_sdk.module.ModuleFactory
        public String getSyncMethods() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? "" : (String) ipChange.ipc$dispatch("getSyncMethods.()Ljava/lang/String;", new Object[]{this});
        }

        @Override // com.taobao.android.muise_sdk.module.ModuleFactory
        public String getAsyncMethods() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? "setItem,getItem,removeItem," : (String) ipChange.ipc$dispatch("getAsyncMethods.()Ljava/lang/String;", new Object[]{this});
        }

        @Override // com.taobao.android.muise_sdk.module.ModuleFactory
        public MUSInvokable<MUSLocalStorageModule> getMethodInvoker(String method) {
            IpChange ipChange = $ipChange;
            // Unless the call is forwarded this returns null, so the factory itself supplies no
            // invoker for any method name.
            return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (MUSInvokable) ipChange.ipc$dispatch("getMethodInvoker.(Ljava/lang/String;)Lcom/taobao/android/muise_sdk/bridge/MUSInvokable;", new Object[]{this, method});
        }
    }

    @Override // com.taobao.android.muise_sdk.module.MUSModule
    public Object onDispatchMethod(MUSModule receiver, String method, MUSValue[] args, Object callbackId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("onDispatchMethod.(Lcom/taobao/android/muise_sdk/module/MUSModule;Ljava/lang/String;[Lcom/taobao/android/muise_sdk/MUSValue;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, receiver, method, args, callbackId});
        }
        // 65535, the largest char value, stands for no match because a char cannot be -1; any name
        // other than the three leaves it unchanged, and dispatch returns null.
        char c = 65535;
        switch (method) {
            case "setItem":
                c = 0;
                break;
            case "getItem":
                c = 1;
                break;
            case "removeItem":
                c = 2;
                break;
            default:
                break;
        }
        if (c == 0) {
            setItem(receiver, args, callbackId);
            return null;
        } else if (c == 1) {
            // The stored value, or null, comes back as the dispatch result here; setItem and
            // removeItem have nothing to return.
            return getItem(receiver, args, callbackId);
        } else {
            if (c != 2) {
                return null;
            }
            removeItem(receiver, args, callbackId);
            return null;
        }
    }

    public void setItem(MUSModule module, MUSValue[] args, Object callbackId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setItem.(Lcom/taobao/android/muise_sdk/module/MUSModule;[Lcom/taobao/android/muise_sdk/MUSValue;Ljava/lang/Object;)V", new Object[]{this, module, args, callbackId});
        } else {
            // Argument 0 is the key and argument 1 the value, both parsed as String using this
            // module's instance and the callback id.
            MUSLocalStorageSpec.setItem(module, (String) MUSUtils.parseArgument(getInstance(), callbackId, String.class, getArgument(args, 0)), (String) MUSUtils.parseArgument(getInstance(), callbackId, String.class, getArgument(args, 1)));
        }
    }

    public Object getItem(MUSModule module, MUSValue[] args, Object callbackId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only the key is read from args; the spec returns null for a null key without
            // touching storage.
            return MUSLocalStorageSpec.getItem(module, (String) MUSUtils.parseArgument(getInstance(), callbackId, String.class, getArgument(args, 0)));
        }
        return ipChange.ipc$dispatch("getItem.(Lcom/taobao/android/muise_sdk/module/MUSModule;[Lcom/taobao/android/muise_sdk/MUSValue;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, module, args, callbackId});
    }

    public void removeItem(MUSModule module, MUSValue[] args, Object callbackId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("removeItem.(Lcom/taobao/android/muise_sdk/module/MUSModule;[Lcom/taobao/android/muise_sdk/MUSValue;Ljava/lang/Object;)V", new Object[]{this, module, args, callbackId});
        } else {
            // If the key parses to null, the spec skips the removal.
            MUSLocalStorageSpec.removeItem(module, (String) MUSUtils.parseArgument(getInstance(), callbackId, String.class, getArgument(args, 0)));
        }
    }
}
