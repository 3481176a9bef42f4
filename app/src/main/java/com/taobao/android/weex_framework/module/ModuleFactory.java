package com.taobao.android.weex_framework.module;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSInvokable;

/**
 * Makes the modules of one kind for an instance and names the methods that scripts may call on
 * them: all of them as a JSON array, and the sync (UI thread) and async ones as comma lists.
 */
public interface ModuleFactory<T extends MUSModule> {

    T buildModule(String name, MUSDKInstance instance) throws Exception;

    String getMethods();

    /** The invoker for a method name, or null when the module dispatches its calls itself. */
    MUSInvokable<T> getMethodInvoker(String name);

    String getSyncMethods();

    String getAsyncMethods();
}
