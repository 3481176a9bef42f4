/*
 * Wraps the app logger and the AnswersTracker event tracker for the walle code. Every log line
 * goes under the fixed tag ElemWalle, with the caller's tag as a second argument, and
 * realtimeLogWalle records a phase and success event. Each method forwards to ipc$dispatch instead
 * when $ipChange holds an IpChange.
 */
package me.ele.warlock.walle.utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.log.Logger2;
import me.ele.wp.apfanswers.AnswersTracker;

public class LogUtil {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "ElemWalle";
    public static final String PHASE_START_INIT = "start_init";
    /**
     * Phase values passed to realtimeLogWalle; LibsDownloadUtil reports its failures under
     * PHASE_END_INIT.
     */
    public static final String PHASE_END_INIT = "end_init";

    static {
        ReportUtil.addClassCallTime(821066832);
    }

    public static void error(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("error.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{str, str2});
        } else {
            // Errors pass level 6 here, and debug passes 3 below.
            Logger2.log(TAG, str, 6, str2);
        }
    }

    public static void debug(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("debug.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{str, str2});
        } else {
            Logger2.log(TAG, str, 3, str2);
        }
    }

    public static void errorTrace(String str, String str2, Throwable th) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("errorTrace.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{str, str2, th});
        } else {
            Logger2.logThrowable(TAG, str, str2, th);
        }
    }

    public static void realtimeLogWalle(String str, boolean z, String str2) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("realtimeLogWalle.(Ljava/lang/String;ZLjava/lang/String;)V", new Object[]{str, Boolean.valueOf(z), str2});
            return;
        }
        // phase and success go into the string map and the message into the object map; both maps
        // are passed to track with ElemWalle as its first argument.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phase", str);
        hashMap.put("success", String.valueOf(z));
        HashMap<String, Object> hashMap2 = new HashMap<>();
        hashMap2.put("errorMsg", str2);
        AnswersTracker.getInstance().track(TAG, hashMap2, hashMap);
    }
}
