/*
 * Keeps a single process-wide service callback in a static field, so one component can register it
 * and others can fetch it later. Each accessor first defers to the patch hook, then reads or
 * writes the field directly.
 */
package com.alipay.mobile.accountopenauth.biz;

import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OAuthContext {
    // Hot-patch hook; when a patch is installed, calls are dispatched through it.
    private static transient IpChange $ipChange;
    private static final String TAG = "OAuthContext";
    /**
     * Shared by every caller. It stays null until the setter runs, and each later set replaces the
     * previous callback.
     */
    private static IInsideServiceCallback<Bundle> mInsideServiceCallback;

    static {
        ReportUtil.addClassCallTime(108666330);
    }

    /**
     * Takes a raw IInsideServiceCallback, so a callback of any type parameter is accepted without
     * a check.
     */
    public static void setInisdeCallBack(IInsideServiceCallback insideServiceCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158195")) {
            ipChange.ipc$dispatch("158195", new Object[]{insideServiceCallback});
            return;
        }
        // No null check is made, so passing null clears the stored callback.
        mInsideServiceCallback = insideServiceCallback;
    }

    public static IInsideServiceCallback<Bundle> getInsideServiceCallback() {
        IpChange ipChange = $ipChange;
        // Returns the most recently stored callback, or null if none was ever set.
        return AndroidInstantRuntime.support(ipChange, "158186") ? (IInsideServiceCallback) ipChange.ipc$dispatch("158186", new Object[0]) : mInsideServiceCallback;
    }
}
