/*
 * Holds the result of a show check and performs its side effects: both factories log the decision
 * and report it through PopTracker, with the time elapsed since the caller's start time, before
 * returning. The returned object keeps the error code only when the popup is hidden. A shown
 * result drops it, so reasons such as disable or unregister appear only in the log and report.
 */
package me.ele.pops2.popcontrol.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.pops2.popcontrol.tracking.PopTracker;

public class PopShowResult {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "PopShowResult";

    /**
     * 是否展示
     */
    public boolean shown;

    /**
     * 未展示时的错误码
     */
    public String errorCode;

    public PopShowResult(boolean shown, String errorCode) {
        this.shown = shown;
        this.errorCode = errorCode;
    }

    /**
     * Used for shown results, leaving errorCode null.
     */
    public PopShowResult(boolean shown) {
        this.shown = shown;
    }

    public static PopShowResult ofHidden(long startTime, String cdpCode, String errorCode, Map<String, Object> extras, Map<String, String> popShowTrackExtras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40310")) {
            return (PopShowResult) ipChange.ipc$dispatch("40310", new Object[]{Long.valueOf(startTime), cdpCode, errorCode, extras, popShowTrackExtras});
        }
        AppLogger.logInfoArg("PopControl", TAG, "show=false, biz=%s, errCode=%s", cdpCode, errorCode);
        // Duration example: a startTime of 1000 and an endAt of 1012 report 12 ms for the whole
        // chain of checks.
        long endAt = System.currentTimeMillis();
        PopTracker.reportPopShow(false, endAt - startTime, cdpCode, errorCode, extras, popShowTrackExtras);
        return new PopShowResult(false, errorCode);
    }

    /**
     * errorCode reaches only the log and the report here; the returned result has no code.
     */
    public static PopShowResult ofShown(long startTime, String cdpCode, String errorCode, Map<String, Object> extras, Map<String, String> popShowTrackExtras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40339")) {
            return (PopShowResult) ipChange.ipc$dispatch("40339", new Object[]{Long.valueOf(startTime), cdpCode, errorCode, extras, popShowTrackExtras});
        }
        AppLogger.logInfoArg("PopControl", TAG, "show=true, biz=%s, errCode=%s", cdpCode, errorCode);
        long endAt = System.currentTimeMillis();
        PopTracker.reportPopShow(true, endAt - startTime, cdpCode, errorCode, extras, popShowTrackExtras);
        return new PopShowResult(true);
    }


}
