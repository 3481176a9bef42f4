package com.taobao.android.weex_framework.ui;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSProps;
import com.taobao.android.weex_framework.bridge.MUSInvokable;

/**
 * Creates the nodes of one element type and gives the invokers of their attributes and methods.
 */
public interface IMUSNodeHolder<T> {

    T create(MUSDKInstance instance, int ref, MUSProps styles, MUSProps attrs);

    MUSInvokable<T> getAttrInvoker(String name);

    MUSInvokable<T> getRefreshInvoker(String name);

    MUSInvokable<T> getMethodInvoker(String name);

    /** The element's methods as a JSON array. */
    String getMethods();

    /** The element's methods that scripts call asynchronously, as a JSON array. */
    default String getAsyncMethods() {
        return "[]";
    }

    /** The element's methods that scripts call synchronously, as a JSON array. */
    default String getSyncMethods() {
        return "[]";
    }
}
