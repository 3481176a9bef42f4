/*
 * Measures login durations with shared static state and reports them as debug lines through
 * HavanaLog. startLogin records a type and a start time, which endOldLogin or endNewLogin subtract
 * from. startEvent and endEvent time a separate span. Each end method clears the login type and
 * the start time.
 */
package me.ele.havana.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LoginTimer {
    private static transient IpChange $ipChange;
    /**
     * Public, non-final labels that callers may pass as the login type.
     */
    public static String ONE_KEY_LOGIN_TYPE = "one_key_login";
    public static String ONE_KEY_LOGIN_PAGE_TYPE = "one_key_login_page";
    public static String PWD_LOGIN_TYPE = "pwd_Login";
    public static String SMS_LOGIN_TYPE = "sms_login";
    private static final String LOG_TAG = "LoginTime";
    private static String loginType;
    /**
     * Start of the login span. It is 0 after reset, so an end call without a prior startLogin
     * reports the raw time passed in.
     */
    private static long startTime;
    private static long eventStartTime;

    public LoginTimer() {
    }

    public static void startLogin(String type, long time) {
        if (AndroidInstantRuntime.support($ipChange, "56492")) {
            $ipChange.ipc$dispatch("56492", new Object[]{type, time});
        } else {
            HavanaLog.log("LoginTime", "startTime");
            loginType = type;
            startTime = time;
        }
    }

    public static void endOldLogin(long time) {
        if (AndroidInstantRuntime.support($ipChange, "56472")) {
            $ipChange.ipc$dispatch("56472", new Object[]{time});
        } else {
            // Elapsed time is the difference of the two arguments, in whatever unit callers use.
            // Example: start 1000 and end 1750 logs time:750.
            HavanaLog.log("LoginTime", "endTimeOld login mType:" + loginType + ", time:" + (time - startTime));
            reset();
        }
    }

    public static void endNewLogin(long time) {
        if (AndroidInstantRuntime.support($ipChange, "56467")) {
            $ipChange.ipc$dispatch("56467", new Object[]{time});
        } else {
            HavanaLog.log("LoginTime", "endTimeNew login mType:" + loginType + ", time:" + (time - startTime));
            reset();
        }
    }

    private static void reset() {
        if (AndroidInstantRuntime.support($ipChange, "56453")) {
            $ipChange.ipc$dispatch("56453", new Object[0]);
        } else {
            loginType = "";
            startTime = 0L;
        }
    }

    public static void startEvent(long time) {
        if (AndroidInstantRuntime.support($ipChange, "56486")) {
            $ipChange.ipc$dispatch("56486", new Object[]{time});
        } else {
            HavanaLog.log("LoginTime", "startEventTime");
            eventStartTime = time;
        }
    }

    public static void endEvent(long time) {
        if (AndroidInstantRuntime.support($ipChange, "56461")) {
            $ipChange.ipc$dispatch("56461", new Object[]{time});
        } else {
            HavanaLog.log("LoginTime", "endEventTime login mType:" + loginType + ", time:" + (time - eventStartTime));
            // Clears the login type and start but not eventStartTime, so a later endOldLogin or
            // endNewLogin reports an empty type and the raw time.
            reset();
        }
    }
}
