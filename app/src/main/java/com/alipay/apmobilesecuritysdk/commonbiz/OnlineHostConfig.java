/*
 * Provides one eagerly created instance whose methods, unless the $ipChange hook takes the call,
 * return fixed defaults: 0 for the config value and an empty host name.
 */
package com.alipay.apmobilesecuritysdk.commonbiz;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OnlineHostConfig {
    private static transient IpChange $ipChange;
    private static OnlineHostConfig instance;

    static {
        ReportUtil.addClassCallTime(1998468385);
        // Created during class initialisation, so getInstance returns it without any lazy setup.
        instance = new OnlineHostConfig();
    }

    public static OnlineHostConfig getInstance() {
        IpChange ipChange$ = $ipChange;
        return AndroidInstantRuntime.support(ipChange$, "157841") ? (OnlineHostConfig) ipChange$.ipc$dispatch("157841", new Object[0]) : instance;
    }

    public int getConfigValue(Context pContext) {
        IpChange ipChange$ = $ipChange;
        // pContext is only passed to the dispatched call; the default path ignores it and returns
        // 0.
        return AndroidInstantRuntime.support(ipChange$, "157846") ? ((Integer) ipChange$.ipc$dispatch("157846", new Object[]{this, pContext})).intValue() : 0;
    }

    public String getHostName() {
        IpChange ipChange$ = $ipChange;
        // An empty string, not null, is the default host name.
        return AndroidInstantRuntime.support(ipChange$, "157850") ? (String) ipChange$.ipc$dispatch("157850", new Object[]{this}) : "";
    }
}
