/*
 * Adapts the library's CustomLogUtil interface onto LogFacade, always logging under Columbus.TAG
 * with the caller's tag as the sub-tag, info at Log.INFO and every warn variant at Log.WARN, with
 * throwables turned into stack-trace strings.
 */
package me.ele.columbus;

import android.util.Log;

import com.alipay.mobile.columbus.util.CustomLogUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.log.LogFacade;

public class ColumbusLogUtil implements CustomLogUtil {

    static {
        ReportUtil.addClassCallTime(-691946442);
        ReportUtil.addClassCallTime(289527353);
    }

    @Override
    public void info(String tag, String content) {
        LogFacade.log(Columbus.TAG, tag, Log.INFO, content);
    }

    @Override
    public void warn(String tag, String content) {
        LogFacade.log(Columbus.TAG, tag, Log.WARN, content);
    }

    @Override
    public void warn(String tag, Throwable e) {
        LogFacade.log(Columbus.TAG, tag, Log.WARN, Log.getStackTraceString(e));
    }

    @Override
    public void warn(String tag, String content, Throwable e) {
        // The message and the stack trace are joined with no separator between them.
        LogFacade.log(Columbus.TAG, tag, Log.WARN, content + Log.getStackTraceString(e));
    }

    /**
     * Behaviour records are dropped here.
     */
    @Override
    public void logBehavor(String appKey, String bizType, String bizId) {

    }
}
