/*
 * Singleton that implements the answer tracker interface by forwarding each call to the matching
 * APFAnswers recorder for counts, timings, metrics and business events. Integer android.util.Log
 * levels are converted to LogLevel2 before forwarding. Any Exception from APFAnswers is logged
 * through Logger2.logException instead of being thrown.
 */
package me.ele.newretail.common.track;

import android.util.Log;

import java.util.HashMap;

import me.ele.newretail.common.log.Logger2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * Tracker implementation backed by APFAnswers.
 */
public class AnswerTracker implements me.ele.newretail.common.track.answer.AnswerTracker {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile AnswerTracker instance;

    private AnswerTracker() {
    }

    /**
     * Lazily creates the one instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static AnswerTracker getInstance() {
        if (instance == null) {
            synchronized (AnswerTracker.class) {
                if (instance == null) {
                    instance = new AnswerTracker();
                }
            }
        }
        return instance;
    }

    @Override
    public void logCount(String eventId, HashMap<String, Object> attributes,
            HashMap<String, String> tags, String tagName, int level) {
        try {
            APFAnswers.getInstance().recordSimpleWithModifier(eventId, attributes,
                    tags, tagName, toAnswerLevel(level));
        } catch (Exception e) {
            Logger2.logException("AnswerTracker", e, "Answer.logCount error");
        }
    }

    @Override
    public void logTiming(String eventId, long duration, HashMap<String, Object> attributes,
            HashMap<String, String> tags, String tagName, int level) {
        try {
            APFAnswers.getInstance().recordTimingWithModifier(eventId, duration, attributes,
                    tags, tagName, toAnswerLevel(level));
        } catch (Exception e) {
            Logger2.logException("AnswerTracker", e, "Answer.logTiming error");
        }
    }

    @Override
    public void logTrace(String eventId, HashMap<String, Number> counters,
            HashMap<String, String> subPages, HashMap<String, Object> attributes, String tagName, int level) {
        try {
            // The argument order here is counters, subPages, attributes; Track.MetricBuilder fills
            // subPages with its tags and attributes with its fields.
            APFAnswers.getInstance().recordMetricWithModifier(eventId, counters,
                    subPages, attributes, tagName, toAnswerLevel(level));
        } catch (Exception e) {
            Logger2.logException("AnswerTracker", e, "Answer.logTrace error");
        }
    }

    @Override
    public void logBusiness(String category, String action, String labels, String detail,
            String giftPresentId, String referPage, String currentPage, HashMap<String, Object> attributes, int level) {
        try {
            APFAnswers.getInstance().recordBusiness(category, action, labels, detail, giftPresentId,
                    referPage, currentPage, attributes);
        } catch (Exception e) {
            Logger2.logException("AnswerTracker", e, "Answer.logBusiness error");
        }
    }

    /**
     * Track builders leave level at 0 unless setLevel is called, and 0, Log.VERBOSE and Log.DEBUG
     * all fall through to Info here.
     */
    private LogLevel2 toAnswerLevel(int level) {
        if (Log.INFO == level) {
            return LogLevel2.Info;
        } else if (Log.WARN == level) {
            return LogLevel2.Warning;
        } else if (Log.ERROR == level) {
            return LogLevel2.Error;
        }

        // any other level is reported as info
        return LogLevel2.Info;
    }
}
