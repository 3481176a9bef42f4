/*
 * Implements AnswerTracker as a lazily created singleton that turns each tracking call into one
 * call on APFAnswers.getInstance(). Count, timing and trace calls pass their maps and tag through
 * and convert the int level with toLogLevel; the business call passes its strings and params, and
 * its level is not forwarded. Each call is wrapped so that an Exception from APFAnswers is logged
 * through NrLog.errorWithThrowable under TAG and not rethrown. Tracking sends all its events
 * through the instance it holds in Tracking.tracker.
 */
package me.ele.newretail.common.track.answer;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.newretail.common.log2.NrLog;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * see {@link AnswerTracker}
 *
 */
public class AnswerTrackerImpl implements AnswerTracker{

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls free of the lock,
     * the second check inside the class lock stops two racing threads from each creating an
     * instance, and volatile on instance makes the fully constructed object visible to threads
     * that skip the lock.
     */
    public static AnswerTrackerImpl getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "7566")) {
            return (AnswerTrackerImpl) $ipChange.ipc$dispatch("7566", new Object[0]);
        }
        if (instance == null) {
            synchronized (AnswerTrackerImpl.class) {
                if (instance == null) {
                    instance = new AnswerTrackerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private AnswerTrackerImpl() {
    }


    /**
     * objectParams and params go to trackClickWithBuilder in that order, and the level is
     * converted before the call, so Log.WARN (5) arrives as Warning.
     */
    @Override
    public void logCount(String name, HashMap<String, Object> objectParams, HashMap<String, String> params, String tag, int level) {
        if (AndroidInstantRuntime.support($ipChange, "7581")) {
            $ipChange.ipc$dispatch("7581", new Object[]{this, name, objectParams, params, tag, level});
            return;
        }
        try {
            APFAnswers.getInstance().trackClickWithBuilder(name, objectParams, params, tag, toLogLevel(level));
        } catch (Exception e) {
            // The message has no arguments and no percent sign, so NrLog's formatter passes it
            // through unchanged.
            NrLog.errorWithThrowable(TAG, e, "Answer.logCount error");
        }
    }


    /**
     * durationMs is passed to trackTimingWithBuilder unchanged; no unit conversion happens here.
     */
    @Override
    public void logTiming(String name, long durationMs, HashMap<String, Object> objectParams, HashMap<String, String> params, String tag, int level) {
        if (AndroidInstantRuntime.support($ipChange, "7593")) {
            $ipChange.ipc$dispatch("7593", new Object[]{this, name, new Long(durationMs), objectParams, params, tag, level});
            return;
        }
        try {
            APFAnswers.getInstance().trackTimingWithBuilder(name, durationMs, objectParams, params, tag, toLogLevel(level));
        } catch (Exception e) {
            NrLog.errorWithThrowable(TAG, e, "Answer.logTiming error");
        }
    }


    /**
     * Numbers, string params and object params go to trackWebImageWithBuilder in that order,
     * matching how MetricEvent.track calls this method.
     */
    @Override
    public void logTrace(String name, HashMap<String, Number> numberParams, HashMap<String, String> params, HashMap<String, Object> objectParams, String tag, int level) {
        if (AndroidInstantRuntime.support($ipChange, "7609")) {
            $ipChange.ipc$dispatch("7609", new Object[]{this, name, numberParams, params, objectParams, tag, level});
            return;
        }
        try {
            APFAnswers.getInstance().trackWebImageWithBuilder(name, numberParams, params, objectParams, tag, toLogLevel(level));
        } catch (Exception e) {
            NrLog.errorWithThrowable(TAG, e, "Answer.logTrace error");
        }
    }

    /**
     * The six biz strings, the tag and params go to trackBusinessBasic; level appears only in the
     * dispatch array.
     */
    @Override
    public void logBusiness(String bizType, String bizSub, String bizAction, String bizStatus, String bizDetail, String bizExtra, String tag, HashMap<String, Object> params, int level) {
        if (AndroidInstantRuntime.support($ipChange, "7574")) {
            $ipChange.ipc$dispatch("7574", new Object[]{this, bizType, bizSub, bizAction, bizStatus, bizDetail, bizExtra, tag, params, new Integer(level)});
            return;
        }
        try{
            APFAnswers.getInstance().trackBusinessBasic(bizType, bizSub, bizAction, bizStatus, bizDetail, bizExtra, tag, params);
        }catch(Exception e){
            NrLog.errorWithThrowable(TAG, e, "Answer.logBusiness error");
        }
    }

    /**
     * INFO, WARN and ERROR map one to one, and every other value maps to Info, so VERBOSE (2),
     * DEBUG (3) and the 0 that an unset TrackEvent carries are all reported as Info.
     */
    private LogLevel2 toLogLevel(int level) {
        if (AndroidInstantRuntime.support($ipChange, "7560")) {
            return (LogLevel2) $ipChange.ipc$dispatch("7560", new Object[]{this, new Integer(level)});
        }
        if (Log.INFO == level) {
            return LogLevel2.Info;
        }
        if (Log.WARN == level) {
            return LogLevel2.Warning;
        }
        if (Log.ERROR == level) {
            return LogLevel2.Error;
        }
        return LogLevel2.Info;
    }

    private static final String TAG = "AnswerTracker";
    private static volatile AnswerTrackerImpl instance;

    private static transient IpChange $ipChange;
}
