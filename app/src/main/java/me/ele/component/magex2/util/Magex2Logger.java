/*
 * Sends Magex2 log output through LogFacade under one fixed tag and reports parse outcomes to
 * AppMonitor alarms under module "Magex2" and point "parse". Info and warning messages go through
 * logLong with the matching Android log level.
 */
package me.ele.component.magex2.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.io.PrintWriter;
import java.io.StringWriter;

import me.ele.log.LogFacade;

/**
 * Magex2统一日志输出
 */
public class Magex2Logger {
    
    public static final String TAG = "Magex2";
    
    /**
     * 记录错误日志
     */
    public static void logError(String errorCode, String message, Throwable e) {
        // 构建完整的错误信息
        String errorMessage = new StringBuilder()
                .append(message)
                .append(",e=").append(getStackTrace(e))
                .toString();
        LogFacade.logError(TAG,errorCode,message,e);
    }
    
    /**
     * 记录信息日志
     */
    public static void logInfo(String methodName, String message) {
        LogFacade.logLong(TAG,methodName, Log.INFO,message);
    }
    
    /**
     * 记录警告日志
     */
    public static void logWarning(String methodName, String message) {
        LogFacade.logLong(TAG,methodName, Log.WARN,message);
    }
    
    /**
     * 获取异常堆栈信息
     */
    @NonNull
    public static String getStackTrace(Throwable e) {
        // A null throwable yields an empty string instead of throwing, so callers may pass
        // whatever they caught.
        if (e == null) return "";
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace writes the full trace, including any cause chain, into the in-memory
        // writer.
        e.printStackTrace(pw);
        return sw.toString();
    }

    public static void reportParseSuccess() {
        AppMonitor.Alarm.commitSuccess("Magex2","parse");
    }

    public static void reportParseFailure(String code,String msg) {
        // The caller's code and message are passed through unchanged as the alarm's failure code
        // and message.
        AppMonitor.Alarm.commitFail("Magex2","parse",code,msg);
    }
}
