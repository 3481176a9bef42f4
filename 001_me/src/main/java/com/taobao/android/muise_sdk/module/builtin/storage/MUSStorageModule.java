/*
 * Exposes local key-value storage to script code as a module with six methods: setItem, getItem,
 * removeItem, length, getAllKeys and setItemPersistent. onDispatchMethod turns an incoming method
 * name into an index and calls the matching wrapper. Each wrapper converts positional MUSValue
 * arguments into strings and a MUSCallback, then forwards them, with the current storageAdapter
 * and a fresh Output, to the static MUSStorageModuleSpec. When the spec fills the Output, the
 * wrapper stores that adapter in storageAdapter so later calls and onModuleDestroy use it. The
 * nested Factory builds module instances and reports which method names exist and which of them
 * are asynchronous.
 */
package com.taobao.android.muise_sdk.module.builtin.storage;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_annotations.MUSVariable;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.bridge.MUSInvokable;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.module.ModuleFactory;
import com.taobao.android.muise_sdk.util.MUSUtils;
import com.taobao.android.muise_sdk.util.Output;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 本地存储
 */

public class MUSStorageModule extends MUSModule {
    public static transient volatile IpChange $ipChange;
    /**
     * Replaced whenever a spec call sets its Output; whatever value it holds last is passed to
     * MUSStorageModuleSpec.onDestroy.
     */
    @MUSVariable public IMUSStorageAdapter storageAdapter;

    static {
        ReportUtil.addClassCallTime(1178763243);
    }

    public MUSStorageModule(String name,MUSDKInstance instance) {
        super(name,instance);
    }

    @Override
    public void onModuleDestroy(MUSModule musModule) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onModuleDestroy.(Lcom/taobao/android/muise_sdk/module/MUSModule;)V", new Object[]{this, musModule});
        } else {
            // Passes the adapter held at this moment, so the spec sees the one kept from earlier
            // calls, or null if none was ever set.
            MUSStorageModuleSpec.onDestroy(musModule, this.storageAdapter);
        }
    }

    @Override
    public Object onDispatchMethod(MUSModule module, String methodName, MUSValue[] values, Object callback) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            return (Object) $ipChange.ipc$dispatch("onDispatchMethod.(Lcom/taobao/android/muise_sdk/module/MUSModule;Ljava/lang/String;[Lcom/taobao/android/muise_sdk/MUSValue;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, module, methodName, values, callback});
        } else {
            // Dispatch takes two steps. The string switch picks an index from 0 to 5, in the order
            // Factory.getMethods lists the names, and the second switch calls the wrapper. A name
            // outside the six, for example "clear", maps to -1, matches no case, and nothing runs.
            int methodIndex;
            switch (methodName) {
                case "setItem":
                    methodIndex = 0;
                    break;
                case "getItem":
                    methodIndex = 1;
                    break;
                case "removeItem":
                    methodIndex = 2;
                    break;
                case "length":
                    methodIndex = 3;
                    break;
                case "getAllKeys":
                    methodIndex = 4;
                    break;
                case "setItemPersistent":
                    methodIndex = 5;
                    break;
                default:
                    methodIndex = -1;
                    break;
            }
            switch (methodIndex) {
                case 0: {
                    this.setItem(module, values, callback);
                    break;
                }
                case 1: {
                    this.getItem(module, values, callback);
                    break;
                }
                case 2: {
                    this.removeItem(module, values, callback);
                    break;
                }
                case 3: {
                    this.length(module, values, callback);
                    break;
                }
                case 4: {
                    this.getAllKeys(module, values, callback);
                    break;
                }
                case 5: {
                    this.setItemPersistent(module, values, callback);
                    break;
                }
            }
            // Returns null for every name, so no result is handed back through this return value.
            return null;
        }
    }

    public void setItem(MUSModule target,MUSValue[] paramsValue,Object callback) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setItem.(Lcom/taobao/android/muise_sdk/module/MUSModule;[Lcom/taobao/android/muise_sdk/MUSValue;Ljava/lang/Object;)V", new Object[]{this, target, paramsValue, callback});
        } else {
            Output<IMUSStorageAdapter> output = new Output<>();
            // Arguments 0 and 1 are parsed as String and argument 2 as MUSCallback. Each parse
            // gets the instance and the raw callback.
            MUSStorageModuleSpec.setItem(target, (String)MUSUtils.parseArgument(this.getInstance(), callback, String.class, this.getArgument(paramsValue, 0)), (String)MUSUtils.parseArgument(this.getInstance(), callback, String.class, this.getArgument(paramsValue, 1)), (MUSCallback)MUSUtils.parseArgument(this.getInstance(), callback, MUSCallback.class, this.getArgument(paramsValue, 2)), this.storageAdapter, output);
            // The adapter is replaced only when the spec set the Output; a call that leaves it
            // unset keeps the current adapter.
            if(output.isSet()) {
                this.storageAdapter = (IMUSStorageAdapter)output.get();
            }

        }
    }

    public void getItem(MUSModule target,MUSValue[] paramsValue,Object callback) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getItem.(Lcom/taobao/android/muise_sdk/module/MUSModule;[Lcom/taobao/android/muise_sdk/MUSValue;Ljava/lang/Object;)V", new Object[]{this, target, paramsValue, callback});
        } else {
            Output<IMUSStorageAdapter> output = new Output<>();
            // getItem takes one String at position 0 and the callback at position 1.
            MUSStorageModuleSpec.getItem(target, (String)MUSUtils.parseArgument(this.getInstance(), callback, String.class, this.getArgument(paramsValue, 0)), (MUSCallback)MUSUtils.parseArgument(this.getInstance(), callback, MUSCallback.class, this.getArgument(paramsValue, 1)), this.storageAdapter, output);
            if(output.isSet()) {
                this.storageAdapter = (IMUSStorageAdapter)output.get();
            }

        }
    }

    public void removeItem(MUSModule target,MUSValue[] paramsValue,Object callback) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("removeItem.(Lcom/taobao/android/muise_sdk/module/MUSModule;[Lcom/taobao/android/muise_sdk/MUSValue;Ljava/lang/Object;)V", new Object[]{this, target, paramsValue, callback});
        } else {
            Output<IMUSStorageAdapter> output = new Output<>();
            // Same layout as getItem: one String at position 0 and the callback at position 1.
            MUSStorageModuleSpec.removeItem(target, (String)MUSUtils.parseArgument(this.getInstance(), callback, String.class, this.getArgument(paramsValue, 0)), (MUSCallback)MUSUtils.parseArgument(this.getInstance(), callback, MUSCallback.class, this.getArgument(paramsValue, 1)), this.storageAdapter, output);
            if(output.isSet()) {
                this.storageAdapter = (IMUSStorageAdapter)output.get();
            }

        }
    }

    public void length(MUSModule target,MUSValue[] paramsValue,Object callback) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("length.(Lcom/taobao/android/muise_sdk/module/MUSModule;[Lcom/taobao/android/muise_sdk/MUSValue;Ljava/lang/Object;)V", new Object[]{this, target, paramsValue, callback});
        } else {
            Output<IMUSStorageAdapter> output = new Output<>();
            // length parses no string; its only argument, at position 0, is the callback.
            MUSStorageModuleSpec.length(target, (MUSCallback)MUSUtils.parseArgument(this.getInstance(), callback, MUSCallback.class, this.getArgument(paramsValue, 0)), this.storageAdapter, output);
            if(output.isSet()) {
                this.storageAdapter = (IMUSStorageAdapter)output.get();
            }

        }
    }

    public void getAllKeys(MUSModule target,MUSValue[] paramsValue,Object callback) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getAllKeys.(Lcom/taobao/android/muise_sdk/module/MUSModule;[Lcom/taobao/android/muise_sdk/MUSValue;Ljava/lang/Object;)V", new Object[]{this, target, paramsValue, callback});
        } else {
            Output<IMUSStorageAdapter> output = new Output<>();
            // Same layout as length: only a callback, at position 0.
            MUSStorageModuleSpec.getAllKeys(target, (MUSCallback)MUSUtils.parseArgument(this.getInstance(), callback, MUSCallback.class, this.getArgument(paramsValue, 0)), this.storageAdapter, output);
            if(output.isSet()) {
                this.storageAdapter = (IMUSStorageAdapter)output.get();
            }

        }
    }

    public void setItemPersistent(MUSModule target,MUSValue[] paramsValue,Object callback) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setItemPersistent.(Lcom/taobao/android/muise_sdk/module/MUSModule;[Lcom/taobao/android/muise_sdk/MUSValue;Ljava/lang/Object;)V", new Object[]{this, target, paramsValue, callback});
        } else {
            Output<IMUSStorageAdapter> output = new Output<>();
            // Same three-argument layout as setItem: Strings at positions 0 and 1 and the callback
            // at position 2.
            MUSStorageModuleSpec.setItemPersistent(target, (String)MUSUtils.parseArgument(this.getInstance(), callback, String.class, this.getArgument(paramsValue, 0)), (String)MUSUtils.parseArgument(this.getInstance(), callback, String.class, this.getArgument(paramsValue, 1)), (MUSCallback)MUSUtils.parseArgument(this.getInstance(), callback, MUSCallback.class, this.getArgument(paramsValue, 2)), this.storageAdapter, output);
            if(output.isSet()) {
                this.storageAdapter = (IMUSStorageAdapter)output.get();
            }

        }
    }

    @Override
    public boolean isGenerated() {
        // Returns true unless $ipChange supplies a different answer.
        return null != $ipChange && $ipChange instanceof IpChange?((Boolean)$ipChange.ipc$dispatch("isGenerated.()Z", new Object[]{this})).booleanValue(): true;
    }


    /**
     * Tells the module system how to create this module and what it offers. The name lists here
     * must match the cases in onDispatchMethod.
     */
    public final static class Factory implements ModuleFactory<MUSStorageModule> {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1342997199);
            ReportUtil.addClassCallTime(154410415);
        }

        @Override
        public MUSStorageModule buildModule(String name, MUSDKInstance aliWeexInstance) {
            // Creates a new module on every call with the given name and instance, so no module
            // instance is shared.
            return null != $ipChange && $ipChange instanceof IpChange ? (MUSStorageModule)$ipChange.ipc$dispatch("buildModule.(Ljava/lang/String;Lcom/taobao/android/muise_sdk/MUSDKInstance;)Lcom/taobao/android/muise_sdk/module/builtin/storage/MUSStorageModule;", new Object[]{this, name, aliWeexInstance}):new MUSStorageModule(name,aliWeexInstance);
        }

        @Override
        public String getMethods() {
            // A JSON array of the six names, in the same order as the indexes in onDispatchMethod.
            return null != $ipChange && $ipChange instanceof IpChange ? (String)$ipChange.ipc$dispatch("getMethods.()Ljava/lang/String;", new Object[]{this}): "[\"setItem\",\"getItem\",\"removeItem\",\"length\",\"getAllKeys\",\"setItemPersistent\"]";
        }

        @Override
        public String getSyncMethods() {
            // An empty string, so none of the methods is listed as synchronous.
            return null != $ipChange && $ipChange instanceof IpChange ? (String)$ipChange.ipc$dispatch("getSyncMethods.()Ljava/lang/String;", new Object[]{this}): "";
        }

        @Override
        public String getAsyncMethods() {
            // A comma-separated list with a trailing comma that names the same six methods as
            // getMethods, so all of them are listed as asynchronous.
            return null != $ipChange && $ipChange instanceof IpChange ? (String)$ipChange.ipc$dispatch("getAsyncMethods.()Ljava/lang/String;", new Object[]{this}): "setItem,getItem,removeItem,length,getAllKeys,setItemPersistent,";
        }

        @Override
        public MUSInvokable<MUSStorageModule> getMethodInvoker(String methodName) {
            // Returns null for every method name, so this factory supplies no per-method invoker.
            return null != $ipChange && $ipChange instanceof IpChange ? (MUSInvokable<MUSStorageModule>)$ipChange.ipc$dispatch("getMethodInvoker.(Ljava/lang/String;)Lcom/taobao/android/muise_sdk/bridge/MUSInvokable;", new Object[]{this, methodName}): null;
        }
    }
}
