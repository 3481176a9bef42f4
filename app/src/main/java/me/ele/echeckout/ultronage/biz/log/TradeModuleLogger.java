/*
 * Forwards trade-module log calls and tracking events to two sinks without adding behaviour: plain
 * string messages go to LogUtil2 and parameter maps go to APFAnswers. Each overriding method and
 * each private writer first checks the static $ipChange hook; when it supports that method's id,
 * the arguments go to ipc$dispatch and the local body is skipped. Otherwise logStart, logEnd and
 * logException call writeLog (LogUtil2.log), while logDebug, logWarning and logInfo call
 * writeAlternateLog (LogUtil2.logContent). The three WithParams methods call trackEvent. All
 * output carries the fixed tag and the page name fixed at construction.
 */
package me.ele.echeckout.ultronage.biz.log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.echeckout.ultronage.base.TrackLogger;
import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 该类仅透传日志以及打点，不做额外扩展动作
 */
public class TradeModuleLogger implements TrackLogger {
    /**
     * When AndroidInstantRuntime.support accepts this object for a method's id string, that method
     * hands its arguments to ipc$dispatch and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Passed as the first argument to both LogUtil2 methods and as the category argument to
     * APFAnswers.
     */
    private static final String TAG = "AlscTradeModule";
    @NonNull
    private final String pageName;

    public TradeModuleLogger(String pageName) {
        if(pageName == null) {
            pageName = "UnKnowPage";
        }

        this.pageName = pageName;
    }

    @Override
    public void logStart(String eventName, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41971")) {
            IpChange ipc = change;
            ipc.ipc$dispatch("41971", new Object[]{this, eventName, message});
            return;
        }
        // writeLog receives 4 here, 5 from logEnd and 6 from logException.
        this.writeLog(eventName, message, 4);
    }

    @Override
    public void logEnd(String eventName, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41977")) {
            IpChange ipc = change;
            ipc.ipc$dispatch("41977", new Object[]{this, eventName, message});
            return;
        }
        this.writeLog(eventName, message, 5);
    }

    @Override
    public void logException(String eventName, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41969")) {
            IpChange ipc = change;
            ipc.ipc$dispatch("41969", new Object[]{this, eventName, message});
            return;
        }
        this.writeLog(eventName, message, 6);
    }

    @Override
    public void logDebug(String eventName, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42028")) {
            IpChange ipc = change;
            ipc.ipc$dispatch("42028", new Object[]{this, eventName, message});
            return;
        }
        // Uses the same 4, 5 and 6 values as the logStart group, in the order debug 4, warning 5,
        // info 6, but goes through writeAlternateLog.
        this.writeAlternateLog(eventName, message, 4);
    }

    @Override
    public void logWarning(String eventName, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42030")) {
            IpChange ipc = change;
            ipc.ipc$dispatch("42030", new Object[]{this, eventName, message});
            return;
        }
        this.writeAlternateLog(eventName, message, 5);
    }

    @Override
    public void logInfo(String eventName, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42021")) {
            IpChange ipc = change;
            ipc.ipc$dispatch("42021", new Object[]{this, eventName, message});
            return;
        }
        this.writeAlternateLog(eventName, message, 6);
    }

    @Override
    public void logStartWithParams(String eventName, HashMap<String, String> tags, HashMap<String, Number> metrics, HashMap<String, Object> attachs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41996")) {
            IpChange ipc = change;
            ipc.ipc$dispatch("41996", new Object[]{this, eventName, tags, metrics, attachs});
            return;
        }
        // Levels for tracked events: start sends Info, end sends Warning and exception sends
        // Error.
        this.trackEvent(eventName, tags, metrics, attachs, LogLevel2.Info);
    }

    @Override
    public void logEndWithParams(String eventName, HashMap<String, String> tags, HashMap<String, Number> metrics, HashMap<String, Object> attachs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42000")) {
            IpChange ipc = change;
            ipc.ipc$dispatch("42000", new Object[]{this, eventName, tags, metrics, attachs});
            return;
        }
        this.trackEvent(eventName, tags, metrics, attachs, LogLevel2.Warning);
    }

    @Override
    public void logExceptionWithParams(String eventName, HashMap<String, String> tags, HashMap<String, Number> metrics, HashMap<String, Object> attachs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41992")) {
            IpChange ipc = change;
            ipc.ipc$dispatch("41992", new Object[]{this, eventName, tags, metrics, attachs});
            return;
        }
        this.trackEvent(eventName, tags, metrics, attachs, LogLevel2.Error);
    }

    private void writeLog(String msg, String params, int tlvl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41956")) {
            IpChange ipc = change;
            ipc.ipc$dispatch("41956", new Object[]{this, msg, params, tlvl});
            return;
        }
        // Event name and text are joined in brackets, so writeLog("pay", "ok", 4) logs "[pay,ok]";
        // a null part appears as "null" through string concatenation.
        String message = "[" + msg + "," + params + "]";
        LogUtil2.log(TAG, this.pageName, tlvl, message);
    }

    private void writeAlternateLog(String msg, String message, int tlvl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42008")) {
            IpChange ipc = change;
            ipc.ipc$dispatch("42008", new Object[]{this, msg, message, tlvl});
            return;
        }
        String msgToLog = "[" + msg + "," + message + "]";
        // Builds the same bracketed text as writeLog and differs only in calling logContent
        // instead of log.
        LogUtil2.logContent(TAG, this.pageName, tlvl, msgToLog);
    }

    private void trackEvent(String eventName, HashMap<String, String> tags, HashMap<String, Number> metrics, HashMap<String, Object> attachs, LogLevel2 level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41979")) {
            IpChange ipc = change;
            ipc.ipc$dispatch("41979", new Object[]{this, eventName, tags, metrics, attachs, level});
            return;
        }
        // The maps are passed as metrics, tags, attachs, which is not the order this method
        // receives them in.
        APFAnswers.getInstance().trackWebImageWithBuilder(eventName, metrics, tags, attachs, TAG, level);
    }
}
