/*
 * Supplies default by-name lookups of attribute, refresh and method invokers for UI node holders.
 * Each lookup hands the call to the shared static $ipChange hook when one is set, and otherwise
 * returns null.
 */
package com.taobao.android.muise_sdk.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_sdk.bridge.MUSInvokable;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseNodeHolder<T extends UINode> implements IMUSNodeHolder<T> {
    /**
     * Shared by every instance and copied into a local before use, so a concurrent change cannot
     * split the null check from the dispatch.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Registers the class with ReportUtil when it loads.
        ReportUtil.addClassCallTime(405160518);
        ReportUtil.addClassCallTime(1142182103);
    }

    /**
     * 获取setter函数
     */
    @Override
    public MUSInvokable<T> getAttrInvoker(String name){
        IpChange change = $ipChange;
        if (change != null) {
            return (MUSInvokable<T>) change.ipc$dispatch("getAttrInvoker.(Ljava/lang/String;)Lcom/taobao/android/muise_sdk/bridge/MUSInvokable;",
                    new Object[]{this, name});
        }
        // With no hook set, no name resolves to an invoker here, so callers get null for any name.
        return null;
    }

    @Override
    public MUSInvokable<T> getRefreshInvoker(String name){
        IpChange change = $ipChange;
        if (change != null) {
            return (MUSInvokable<T>) change.ipc$dispatch("getRefreshInvoker.(Ljava/lang/String;)Lcom/taobao/android/muise_sdk/bridge/MUSInvokable;",
                    new Object[]{this, name});
        }
        return null;
    }

    /**
     * 获取method函数
     */
    @Override
    public MUSInvokable<T> getMethodInvoker(String name){
        IpChange change = $ipChange;
        if (change != null) {
            return (MUSInvokable<T>) change.ipc$dispatch("getMethodInvoker.(Ljava/lang/String;)Lcom/taobao/android/muise_sdk/bridge/MUSInvokable;",
                    new Object[]{this, name});
        }
        return null;
    }
}
