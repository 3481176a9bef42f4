package com.taobao.windmill.rt.module.base;

import com.taobao.windmill.module.base.JSBridge;

/**
 * Makes the bridge objects of one module and finds the invoker of each of its script-callable
 * methods by the name the scripts use.
 */
public interface JSBridgeFactory<T extends JSBridge> {

    T createInstance() throws IllegalAccessException, InstantiationException;

    /** The names of the methods the scripts may call. */
    String[] getJsMethods();

    /** The invoker of the method with that name; null when the module has none. */
    JSMethodInvoker getMethodInvoker(String methodName);
}
