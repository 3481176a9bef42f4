/*
 * Writes home-page log lines through LogFacade at error, info or warn level, always under the
 * fixed module tag. Every call goes through LogFacade.logLong. When isUpload is true, the same
 * arguments are also passed to LogFacade.logText.
 */
package me.ele.homepage.log;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.log.LogFacade;

public class HomeLog {
    private static transient IpChange $ipChange;

    /**
     * Passed as the first argument of every LogFacade call in this class, so all lines share one
     * module.
     */
    private static final String logTag = "eleme_home";

    static {
        ReportUtil.addClassCallTime(-1991275839);
    }

    public static void logError(String tag,String msg, boolean isUpload){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10291")) {
            ipChange.ipc$dispatch("10291", new Object[]{tag, msg, isUpload});
            return;
        }

        // The logLong call happens regardless of the flag. With isUpload true, the message reaches
        // LogFacade twice: once through logLong and once through logText.
        LogFacade.logLong(logTag, tag, Log.ERROR, msg);
        if(isUpload){
            LogFacade.logText(logTag, tag, Log.ERROR, msg);
        }
    }

    public static void logInfo(String tag,String msg, boolean isUpload){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10295")) {
            ipChange.ipc$dispatch("10295", new Object[]{tag, msg, isUpload});
            return;
        }

        LogFacade.logLong(logTag, tag, Log.INFO, msg);
        if(isUpload){
            LogFacade.logText(logTag, tag, Log.INFO, msg);
        }
    }

    public static void logWarn(String tag, String msg, boolean isUpload){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10297")) {
            ipChange.ipc$dispatch("10297", new Object[]{tag, msg, isUpload});
            return;
        }

        LogFacade.logLong(logTag, tag, Log.WARN, msg);
        if(isUpload){
            LogFacade.logText(logTag, tag, Log.WARN, msg);
        }
    }

}
