/*
 * Exposes two monitoring calls, commitCustomError and commitCustomPerf, as a module. The nested
 * Factory builds module instances and advertises the method names. onDispatchMethod maps an
 * incoming method name to a wrapper that converts the MUSValue arguments and calls the matching
 * static method in MUSAppMonitorModuleSpec. Each method, in both the module and its factory,
 * forwards to $ipChange.ipc$dispatch with this and the original arguments when that static field
 * holds an IpChange, and otherwise runs its own body.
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

public class MUSAppMonitorModule extends MUSModule {
    public static transient volatile IpChange $ipChange;

    static {
        // Registers the class with ReportUtil once, when the class is first initialized.
        ReportUtil.addClassCallTime(-2080537419);
    }

    public MUSAppMonitorModule(String moduleName, MUSDKInstance instance) {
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
     * Creates MUSAppMonitorModule instances and describes the callable methods; it keeps its own
     * $ipChange field, separate from the module's.
     */
    public static final class Factory implements ModuleFactory<MUSAppMonitorModule> {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(308942843);
            ReportUtil.addClassCallTime(154410415);
        }

        @Override // com.taobao.android.muise_sdk.module.ModuleFactory
        public MUSAppMonitorModule buildModule(String moduleName, MUSDKInstance instance) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new MUSAppMonitorModule(moduleName, instance) : (MUSAppMonitorModule) ipChange.ipc$dispatch("buildModule.(Ljava/lang/String;Lcom/taobao/android/muise_sdk/MUSDKInstance;)Lcom/taobao/android/muise_sdk/module/builtin/MUSAppMonitorModule;", new Object[]{this, moduleName, instance});
        }

        @Override // com.taobao.android.muise_sdk.module.ModuleFactory
        public String getMethods() {
            IpChange ipChange = $ipChange;
            // The full method list is a JSON array, while getAsyncMethods gives the same two names
            // comma-separated with a trailing comma.
            return (ipChange == null || !(ipChange instanceof IpChange)) ? "[\"commitCustomError\",\"commitCustomPerf\"]" : (String) ipChange.ipc$dispatch("getMethods.()Ljava/lang/String;", new Object[]{this});
        }

        @Override // com.taobao.android.muise_sdk.module.ModuleFactory
        public String getSyncMethods() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? "" : (String) ipChange.ipc$dispatch("getSyncMethods.()Ljava/lang/String;", new Object[]{this});
        }

        @Override // com.taobao.android.muise_sdk.module.ModuleFactory
        public String getAsyncMethods() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? "commitCustomError,commitCustomPerf," : (String) ipChange.ipc$dispatch("getAsyncMethods.()Ljava/lang/String;", new Object[]{this});
        }

        @Override // com.taobao.android.muise_sdk.module.ModuleFactory
        public MUSInvokable<MUSAppMonitorModule> getMethodInvoker(String method) {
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
        // 65535 is the largest char value and stands for no match, since a char cannot hold -1; an
        // unknown method name leaves it unchanged and the method returns null without calling
        // anything.
        char c = 65535;
        switch (method) {
            case "commitCustomError":
                c = 0;
                break;
            case "commitCustomPerf":
                c = 1;
                break;
            default:
                break;
        }
        // Neither monitoring call produces a result for the caller, so every path through the
        // dispatch returns null.
        if (c == 0) {
            commitCustomError(receiver, args, callbackId);
            return null;
        } else if (c != 1) {
            return null;
        } else {
            commitCustomPerf(receiver, args, callbackId);
            return null;
        }
    }

    public void commitCustomError(MUSModule module, MUSValue[] args, Object callbackId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("commitCustomError.(Lcom/taobao/android/muise_sdk/module/MUSModule;[Lcom/taobao/android/muise_sdk/MUSValue;Ljava/lang/Object;)V", new Object[]{this, module, args, callbackId});
            return;
        }
        // Argument 0 becomes the error code and argument 1 the error message, each parsed as
        // String by MUSUtils.parseArgument using this module's instance and the callback id.
        MUSAppMonitorModuleSpec.commitCustomError(module, (String) MUSUtils.parseArgument(getInstance(), callbackId, String.class, getArgument(args, 0)), (String) MUSUtils.parseArgument(getInstance(), callbackId, String.class, getArgument(args, 1)));
    }

    public void commitCustomPerf(MUSModule module, MUSValue[] args, Object callbackId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("commitCustomPerf.(Lcom/taobao/android/muise_sdk/module/MUSModule;[Lcom/taobao/android/muise_sdk/MUSValue;Ljava/lang/Object;)V", new Object[]{this, module, args, callbackId});
            return;
        }
        // Argument 1 is parsed with the primitive float type and unboxed; the spec method then
        // rounds it to an integer before recording it.
        MUSAppMonitorModuleSpec.commitCustomPerf(module, (String) MUSUtils.parseArgument(getInstance(), callbackId, String.class, getArgument(args, 0)), ((Float) MUSUtils.parseArgument(getInstance(), callbackId, Float.TYPE, getArgument(args, 1))).floatValue());
    }
}
