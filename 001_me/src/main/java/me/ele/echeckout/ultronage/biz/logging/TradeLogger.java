/*
 * Implements Logger2 by tagging every record with a fixed module name and the page name given at
 * construction. The three plain methods and the three sink methods all format tag and message as
 * "[tag,msg]". They differ only in calling LogFacade.logMessage or LogFacade.log, and each passes
 * the numeric level 4, 5 or 6 for info, warning or error. The track methods forward metrics to
 * APFAnswers with the matching LogLevel2.
 */
package me.ele.echeckout.ultronage.biz.logging;

import androidx.annotation.NonNull;

import java.util.HashMap;

import me.ele.echeckout.ultronage.base.Logger2;
import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class TradeLogger implements Logger2 {
    private static final String MODULE_NAME = "AlscTradeModule";

    @NonNull
    private final String pageName;

    public TradeLogger(String pageName) {
        // A null page name becomes UnKnowPage, which keeps the @NonNull field non-null.
        this.pageName = (pageName != null ? pageName : "UnKnowPage");
    }

    @Override
    public void info(String s, String s1) {
        log(s, s1, 4);
    }

    @Override
    public void warning(String s, String s1) {
        log(s, s1, 5);
    }

    @Override
    public void error(String s, String s1) {
        log(s, s1, 6);
    }

    @Override
    public void infoSink(String s, String s1) {
        logAlt(s, s1, 4);
    }

    @Override
    public void warningSink(String s, String s1) {
        logAlt(s, s1, 5);
    }

    @Override
    public void errorSink(String s, String s1) {
        logAlt(s, s1, 6);
    }

    @Override
    public void trackInfo(String s, HashMap<String, String> hashMap, HashMap<String, Number> hashMap1, HashMap<String, Object> hashMap2) {
        track(s, hashMap, hashMap1, hashMap2, LogLevel2.Info);
    }

    @Override
    public void trackWarning(String s, HashMap<String, String> hashMap, HashMap<String, Number> hashMap1, HashMap<String, Object> hashMap2) {
        track(s, hashMap, hashMap1, hashMap2, LogLevel2.Warning);
    }

    @Override
    public void trackError(String s, HashMap<String, String> hashMap, HashMap<String, Number> hashMap1, HashMap<String, Object> hashMap2) {
        track(s, hashMap, hashMap1, hashMap2, LogLevel2.Error);
    }

    private void log(String tag, String msg, int level) {
        String logText = "[" + tag + "," + msg + "]";
        LogFacade.logMessage(MODULE_NAME, pageName, level, logText);
    }

    private void logAlt(String tag, String msg, int level) {
        String logText = "[" + tag + "," + msg + "]";
        LogFacade.log(MODULE_NAME, pageName, level, logText);
    }

    private void track(String s, HashMap<String, String> hashMap, HashMap<String, Number> hashMap1, HashMap<String, Object> hashMap2, final LogLevel2 level) {
        // The number map is passed ahead of the string map, the reverse of this method's own
        // parameter order, so the caller's maps are rearranged here.
        APFAnswers.getInstance().recordMetricWithModifier(s, hashMap1, hashMap, hashMap2, MODULE_NAME, level);
    }
}
