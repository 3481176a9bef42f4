/*
 * Routes checkout logging calls to two sinks: text log lines through LogFacade and metric reports
 * through APFAnswers. The six two-string methods build a bracketed message and pick an Android log
 * priority. The three WithParams methods pass their maps on with a LogLevel2 level. Every call
 * carries the fixed tag, and text lines also carry the page name set at construction.
 */
package me.ele.echeckout.ultronage.biz.tradelog;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;

import me.ele.echeckout.ultronage.base.CheckoutLogger;
import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class TradeModuleLogger implements CheckoutLogger {

    private static final String TAG = "AlscTradeModule";
    @NonNull
    private final String pageName;

    public TradeModuleLogger(String pageName) {
        // A null page name is replaced with a fallback, so pageName is never null.
        this.pageName = pageName == null ? "UnKnowPage" : pageName;
    }

    @Override
    public void logEvent(String metaName, String sceneName) {
        printLog(metaName, sceneName, Log.INFO);
    }

    @Override
    public void logMonitor(String metaName, String sceneName) {
        printLog(metaName, sceneName, Log.WARN);
    }

    @Override
    public void logTrace(String metaName, String sceneName) {
        printLog(metaName, sceneName, Log.ERROR);
    }

    @Override
    public void logDebug(String metaName, String sceneName) {
        // Debug, warn and alarm use the same three priorities as event, monitor and trace, but
        // they go through printTrace (logText) instead of printLog (logLong).
        printTrace(metaName, sceneName, Log.INFO);
    }

    @Override
    public void logWarn(String metaName, String sceneName) {
        printTrace(metaName, sceneName, Log.WARN);
    }

    @Override
    public void logAlarm(String metaName, String sceneName) {
        printTrace(metaName, sceneName, Log.ERROR);
    }

    @Override
    public void logEventWithParams(String metaName, HashMap<String, String> dimensions, HashMap<String, Number> numbers, HashMap<String, Object> args) {
        sendReport(metaName, dimensions, numbers, args, LogLevel2.Info);
    }

    @Override
    public void logMonitorWithParams(String metaName, HashMap<String, String> dimensions, HashMap<String, Number> numbers, HashMap<String, Object> args) {
        sendReport(metaName, dimensions, numbers, args, LogLevel2.Warning);
    }

    @Override
    public void logTraceWithParams(String metaName, HashMap<String, String> dimensions, HashMap<String, Number> numbers, HashMap<String, Object> args) {
        sendReport(metaName, dimensions, numbers, args, LogLevel2.Error);
    }

    private void printLog(String metaName, String sceneName, int priority) {
        // For example, metaName "pay" and sceneName "submit" give "[pay,submit]". A null argument
        // appears as "null" in the text.
        String content = "[" + metaName + "," + sceneName + "]";
        LogFacade.logLong(TAG, pageName, priority, content);
    }

    private void printTrace(String metaName, String sceneName, int priority) {
        String content = "[" + metaName + "," + sceneName + "]";
        LogFacade.logText(TAG, pageName, priority, content);
    }

    /**
     * Callers pass their metaName as requestId. trackMetricWithType takes numbers before
     * dimensions, which is the reverse of this method's parameter order.
     */
    private void sendReport(String requestId, HashMap<String, String> dimensions, HashMap<String, Number> numbers, HashMap<String, Object> args, LogLevel2 type) {
        APFAnswers.getInstance().trackMetricWithType(requestId, numbers, dimensions, args, TAG, type);
    }

}
