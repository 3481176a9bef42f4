package com.taobao.android.weex_uikit.ui;

import com.taobao.android.weex_framework.bridge.MUSInvokable;
import com.taobao.android.weex_framework.ui.IMUSNodeHolder;

/**
 * Every lookup returns null unless a subclass overrides it.
 */
public abstract class BaseNodeHolder<T extends UINode> implements IMUSNodeHolder<T> {

    @Override
    public MUSInvokable<T> getAttrInvoker(String name) {
        return null;
    }

    @Override
    public MUSInvokable<T> getMethodInvoker(String name) {
        return null;
    }

    @Override
    public MUSInvokable<T> getRefreshInvoker(String name) {
        return null;
    }
    /** The element's methods that scripts call asynchronously, as a JSON array. */
    public String getAsyncMethods() {
        return "[]";
    }

    /** The element's methods that scripts call synchronously, as a JSON array. */
    public String getSyncMethods() {
        return "[]";
    }
}
