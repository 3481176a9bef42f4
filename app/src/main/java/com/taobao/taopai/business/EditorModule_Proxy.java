/*
 * Lets code outside the package create an EditorModule, whose constructor is package-private.
 * newInstance returns a new module on every call unless the call is forwarded through $ipChange.
 */
package com.taobao.taopai.business;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class EditorModule_Proxy {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1650162737);
    }

    private EditorModule_Proxy() {
    }

    public static EditorModule newInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132867")) {
            return (EditorModule) change.ipc$dispatch("132867", new Object[0]);
        }
        return new EditorModule();
    }
}
