/*
 * Wraps the shared EventBusManager default instance so callers can register, unregister and post
 * without handling double registration or exceptions from post. register and unregister check
 * isRegistered first, so a repeated call changes nothing. post catches any Exception and reports
 * it through LogUtils2.errorTracked instead of rethrowing it.
 */
package me.ele.echeckout.util;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.EventBusManager;
import me.ele.echeckout.util2.LogUtils2;

public class EventBusUtil {
    private static transient IpChange $ipChange;

    private static final String TAG = "AppEventBusUtil";

    static {
        ReportUtil.addClassCallTime(563900164);
    }

    public static void register(@NonNull Object obj) {
        IpChange change = $ipChange;
        // When $ipChange reports support for this method's key, the call goes to ipc$dispatch and
        // the body below is skipped.
        if (AndroidInstantRuntime.support(change, "24196")) {
            change.ipc$dispatch("24196", new Object[]{obj});
            return;
        }
        if (!EventBusManager.getDefault().isRegistered(obj)) {
            EventBusManager.getDefault().register(obj);
        }
    }

    public static void unregister(@NonNull Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24201")) {
            change.ipc$dispatch("24201", new Object[]{obj});
            return;
        }
        if (EventBusManager.getDefault().isRegistered(obj)) {
            EventBusManager.getDefault().unregister(obj);
        }
    }

    public static void post(@NonNull Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24184")) {
            change.ipc$dispatch("24184", new Object[]{obj});
            return;
        }
        // Only Exception is caught, so an Error thrown out of post still reaches the caller.
        try {
            EventBusManager.getDefault().post(obj);
        } catch (Exception e) {
            LogUtils2.errorTracked(TAG, "post event error e=" + e);
        }
    }

}
