/*
 * Holds the result of the feedback availability check: a success flag plus an error code set only
 * on failure, built through two factories that also write a log line.
 */
package me.ele.pops2.popcontrol.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.AppLogger;

public class PopFeedbackResult {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "PopFeedbackResult";

    /**
     * 是否成功
     */
    public boolean success;

    /**
     * 对于错误的 code
     */
    public String errorCode;

    public PopFeedbackResult(boolean success, String errorCode) {
        this.success = success;
        this.errorCode = errorCode;
    }


    /**
     * errorCode stays null on this path, which only ofSuccess uses.
     */
    public PopFeedbackResult(boolean success) {
        this.success = success;
    }

    /**
     * Logs the code under the PopControl tag before building a failed result, so every refusal
     * reason reaches the log.
     */
    public static PopFeedbackResult ofError(String errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40298")) {
            return (PopFeedbackResult) ipChange.ipc$dispatch("40298", new Object[]{errorCode});
        }
        AppLogger.logInfoArg("PopControl", TAG, "errorcode=%s", errorCode);
        return new PopFeedbackResult(false, errorCode);
    }

    public static PopFeedbackResult ofSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40303")) {
            return (PopFeedbackResult) ipChange.ipc$dispatch("40303", new Object[0]);
        }
        AppLogger.logInfo("PopControl", TAG, "success");
        return new PopFeedbackResult(true);
    }


}
