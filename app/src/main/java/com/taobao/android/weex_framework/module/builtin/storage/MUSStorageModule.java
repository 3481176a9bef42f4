/*
 * Bridges script calls, named by a string, to key-value storage operations. onDispatchMethod
 * matches the method name, and each handler turns the positional MUSValue arguments into a key, a
 * value and a callback before forwarding them to MUSStorageModuleSpec along with the
 * storageAdapter field. Each handler passes an Output holder so the spec can hand back an adapter
 * it looked up; the handler then keeps that adapter in the field so later calls reuse it.
 * onModuleDestroy passes the same field on for closing, and Factory builds instances and reports
 * the six method names.
 */
package com.taobao.android.weex_framework.module.builtin.storage;

import com.taobao.android.muise_annotations.MUSVariable;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.bridge.MUSInvokable;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.module.ModuleFactory;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_framework.util.Output;

public class MUSStorageModule extends MUSModule {
    /**
     * Adapter reused across calls; when it is null, each spec call looks up the global adapter,
     * and the handler stores the result here.
     */
    @MUSVariable
    protected IMUSStorageAdapter storageAdapter;

    public MUSStorageModule(String name, MUSDKInstance instance) {
        super(name, instance);
    }

    @Override
    protected void onModuleDestroy(MUSModule module) {
        // Only an adapter held in the field can be closed here; if none was ever stored, the spec
        // receives null and does nothing.
        MUSStorageModuleSpec.onDestroy(module, storageAdapter);
    }

    @Override
    public Object onDispatchMethod(MUSModule module, String method, MUSValue[] args, Object context) {
        // Unknown names fall through to default and do nothing; results reach the script only
        // through callbacks, never through the return value.
        switch (method) {
            case "setItem":
                setItem(module, args, context);
                break;
            case "getItem":
                getItem(module, args, context);
                break;
            case "removeItem":
                removeItem(module, args, context);
                break;
            case "length":
                length(module, args, context);
                break;
            case "getAllKeys":
                getAllKeys(module, args, context);
                break;
            case "setItemPersistent":
                setItemPersistent(module, args, context);
                break;
            default:
                break;
        }
        return null;
    }

    protected void setItem(MUSModule module, MUSValue[] args, Object context) {
        Output<IMUSStorageAdapter> output = new Output<>();
        // Argument layout for setItem is key at index 0, value at 1 and callback at 2;
        // setItemPersistent uses the same layout.
        String key = MUSUtils.parseArgument(getInstance(), context, String.class, getArgument(args, 0));
        String value = MUSUtils.parseArgument(getInstance(), context, String.class, getArgument(args, 1));
        MUSCallback callback = MUSUtils.parseArgument(getInstance(), context, MUSCallback.class, getArgument(args, 2));
        MUSStorageModuleSpec.setItem(module, key, value, callback, storageAdapter, output);
        // Output is set only when the spec had to fall back to the global adapter, for example
        // when the field was null on the first call. A later call then passes the stored adapter
        // and leaves output untouched, so the field is not rewritten.
        if (output.isSet()) {
            storageAdapter = output.get();
        }
    }

    protected void getItem(MUSModule module, MUSValue[] args, Object context) {
        Output<IMUSStorageAdapter> output = new Output<>();
        String key = MUSUtils.parseArgument(getInstance(), context, String.class, getArgument(args, 0));
        // getItem and removeItem take no value, so the callback moves up to index 1.
        MUSCallback callback = MUSUtils.parseArgument(getInstance(), context, MUSCallback.class, getArgument(args, 1));
        MUSStorageModuleSpec.getItem(module, key, callback, storageAdapter, output);
        if (output.isSet()) {
            storageAdapter = output.get();
        }
    }

    protected void removeItem(MUSModule module, MUSValue[] args, Object context) {
        Output<IMUSStorageAdapter> output = new Output<>();
        String key = MUSUtils.parseArgument(getInstance(), context, String.class, getArgument(args, 0));
        MUSCallback callback = MUSUtils.parseArgument(getInstance(), context, MUSCallback.class, getArgument(args, 1));
        MUSStorageModuleSpec.removeItem(module, key, callback, storageAdapter, output);
        if (output.isSet()) {
            storageAdapter = output.get();
        }
    }

    protected void length(MUSModule module, MUSValue[] args, Object context) {
        Output<IMUSStorageAdapter> output = new Output<>();
        // length and getAllKeys take no key, so the callback is at index 0.
        MUSCallback callback = MUSUtils.parseArgument(getInstance(), context, MUSCallback.class, getArgument(args, 0));
        MUSStorageModuleSpec.length(module, callback, storageAdapter, output);
        if (output.isSet()) {
            storageAdapter = output.get();
        }
    }

    protected void getAllKeys(MUSModule module, MUSValue[] args, Object context) {
        Output<IMUSStorageAdapter> output = new Output<>();
        MUSCallback callback = MUSUtils.parseArgument(getInstance(), context, MUSCallback.class, getArgument(args, 0));
        MUSStorageModuleSpec.getAllKeys(module, callback, storageAdapter, output);
        if (output.isSet()) {
            storageAdapter = output.get();
        }
    }

    protected void setItemPersistent(MUSModule module, MUSValue[] args, Object context) {
        Output<IMUSStorageAdapter> output = new Output<>();
        String key = MUSUtils.parseArgument(getInstance(), context, String.class, getArgument(args, 0));
        String value = MUSUtils.parseArgument(getInstance(), context, String.class, getArgument(args, 1));
        MUSCallback callback = MUSUtils.parseArgument(getInstance(), context, MUSCallback.class, getArgument(args, 2));
        // Same checks and adapter handling as setItem; only the adapter method called differs.
        MUSStorageModuleSpec.setItemPersistent(module, key, value, callback, storageAdapter, output);
        if (output.isSet()) {
            storageAdapter = output.get();
        }
    }

    @Override
    public boolean isGenerated() {
        return true;
    }

    /**
     * Creates modules for the framework and describes their callable methods as strings.
     */
    public final static class Factory implements ModuleFactory<MUSStorageModule> {

        @Override
        public MUSStorageModule buildModule(String name, MUSDKInstance instance) {
            return new MUSStorageModule(name, instance);
        }

        @Override
        public String getAsyncMethods() {
            // Comma-separated with a trailing comma, unlike the JSON array from getMethods; with
            // getSyncMethods empty, all six methods are listed as async.
            return "setItem,getItem,removeItem,length,getAllKeys,setItemPersistent,";
        }

        @Override
        public MUSInvokable<MUSStorageModule> getMethodInvoker(String name) {
            return null;
        }

        @Override
        public String getMethods() {
            return "[\"setItem\",\"getItem\",\"removeItem\",\"length\",\"getAllKeys\",\"setItemPersistent\"]";
        }

        @Override
        public String getSyncMethods() {
            return "";
        }
    }
}
