/*
 * Implements the storage calls of MUSLocalStorageModule as static methods. They read and write
 * through the storage adapter obtained from MUSDKManager.getInstance(), and each is annotated to
 * run with uiThread set to false. When $ipChange holds an IpChange, each method forwards its
 * arguments to ipc$dispatch without a receiver.
 */
package com.taobao.android.muise_sdk.module.builtin;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_annotations.MUSModuleSpec;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.codetrack.sdk.util.ReportUtil;

@MUSModuleSpec(name = "MUSLocalStorageModule")
public class MUSLocalStorageSpec {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1272926885);
    }

    @OnDispatchMethod(uiThread = false)
    public static void setItem(MUSModule instance, String sKey, String sValue) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The key and value are passed to the adapter as given, with null for its third
            // argument.
            MUSDKManager.getInstance().getStorageAdapter().setItem(sKey, sValue, null);
        } else {
            ipChange.ipc$dispatch("setItem.(Lcom/taobao/android/muise_sdk/module/MUSModule;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{instance, sKey, sValue});
        }
    }

    @OnDispatchMethod(uiThread = false)
    public static String getItem(MUSModule instance, String sKey) {
        IpChange ipChange = $ipChange;
        // A null key yields null at once; otherwise the result is whatever string the adapter
        // returns for that key.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? sKey == null ? null : MUSDKManager.getInstance().getStorageAdapter().getItem(sKey) : (String) ipChange.ipc$dispatch("getItem.(Lcom/taobao/android/muise_sdk/module/MUSModule;Ljava/lang/String;)Ljava/lang/String;", new Object[]{instance, sKey});
    }

    @OnDispatchMethod(uiThread = false)
    public static void removeItem(MUSModule instance, String sKey) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null key returns without calling the adapter; otherwise the adapter receives the
            // key with null as its second argument.
            if (sKey != null) {
                MUSDKManager.getInstance().getStorageAdapter().removeItem(sKey, null);
            }
        } else {
            ipChange.ipc$dispatch("removeItem.(Lcom/taobao/android/muise_sdk/module/MUSModule;Ljava/lang/String;)V", new Object[]{instance, sKey});
        }
    }
}
