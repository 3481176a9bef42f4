/*
 * Tells whether the calling thread is the main thread by comparing its Looper with the main
 * Looper. A thread without a Looper gets null from myLooper and so reads as not main.
 */
package me.ele.im.base.utils;

import android.os.Looper;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ThreadUtil {
    public static transient volatile IpChange $ipChange;

    public static boolean isMainThread() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return Looper.getMainLooper() == Looper.myLooper();
        }
        return ((Boolean) ipChange.ipc$dispatch("isMainThread.()Z", new Object[0])).booleanValue();
    }

    static {
        ReportUtil.addClassCallTime(-67740763);
    }
}
