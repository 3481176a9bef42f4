/*
 * Builds the reserve string "aid=" followed by the device Android ID once per process and caches
 * it in static fields for every later call.
 */
package com.ralrolia.android.ltracker.logbuilder;

import android.content.Context;

import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Reserve5Helper {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-936342462);
    }

    private static String mAndroidId = "";
    private static String mReserve = "";
    private static boolean bReserve = false;

    public static String getReserve(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("a2a0aba5", new Object[]{context});
        }
        // With a null context the cached value is returned as is, which is still "" until a call
        // with a context has built it, and the flag stays unset so that later call can still build
        // it.
        if (!bReserve) {
            if (context != null) {
                synchronized (Reserve5Helper.class) {
                    // This is checked again under the class lock because another thread may have
                    // built the string while this one was waiting, and rebuilding it would be
                    // wasted work.
                    if (bReserve) {
                        return mReserve;
                    } else {
                        mReserve = "aid=" + LTrackerUtils.getAndroidID(context);
                        bReserve = true;
                        return mReserve;
                    }
                }
            }
        }
        return mReserve;
    }
}
