/*
 * Sends network, launch, error and config events to APFAnswers without doing the work on the
 * calling thread. Each public method captures its arguments in a Runnable and posts it through the
 * lazily built handler to one shared background HandlerThread, with a fixed delay. The handler
 * runs queued tasks in order of their deadlines. When a Runnable runs, it fills a string map of
 * tags and an object map of values, then calls trackTimingWithBuilder with the module and id
 * constants. Any exception thrown while building or sending a report is caught and dropped.
 */
package com.ralrolia.android.ltraffic.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class AnswerUtil {
    private static transient IpChange $ipChange;
    private static final String TAG = "AnswerUtil";
    private static final String FLOWCUSTOMS_MODULE = "flowCustoms";

    private static final String FLOWCUSTOMS_ID = "ltraffic";
    /**
     * Delay in milliseconds between a report call and its execution. Error and config reports add
     * 2000 more, for 8000 in total.
     */
    private static final long TIME_OUT = 6000;

    /**
     * Single worker thread shared by every report. It is created when the class loads but started
     * only by the first getHandler call.
     */
    private static final HandlerThread handlerThread = new HandlerThread("ltraffic_AnswerUtil");
    private static Handler handler;

    /**
     * On the first call, starts the worker thread and builds a Handler on its Looper. Later calls
     * return that same Handler. A HandlerThread may be started only once, so the null check on
     * handler is what keeps start from running twice.
     */
    private static Handler getHandler() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call goes to the replacement object
        // and the body below is skipped. Every method and Runnable in these files opens with the
        // same check.
        if (AndroidInstantRuntime.support(ipChange,"94542")){
            return (Handler) ipChange.ipc$dispatch("94542", new Object[0]);
        }
        if (handler == null) {
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        return handler;
    }

    /**
     * Posts a network-request report. apiName, netstate, timeout, ruquestTime, schemeHost and
     * eagleeyeId become string tags, and responseData becomes a value. code is passed as the
     * event's numeric code. The timeout argument is only recorded and does not change the posting
     * delay.
     */
    public static void reportAnswersRequest(final String apiName, final boolean netstate, final long timeout, final int code, final String responseData, final long ruquestTime, final String schemeHost, final String eagleeyeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"94561")){
            ipChange.ipc$dispatch("94561", new Object[]{apiName,netstate,timeout,code,responseData,ruquestTime,schemeHost,eagleeyeId});
            return;
        }
        // postAtTime compares its deadline against SystemClock.uptimeMillis, so the deadline must
        // come from that clock. For example, a call at uptime 10000 ms runs at about 16000 ms.
        long timeoutin = SystemClock.uptimeMillis() + TIME_OUT;
        getHandler().postAtTime(new Runnable() {
            private static transient IpChange $ipChange;
            @Override
            public void run() {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1,"94576")){
                    ipChange1.ipc$dispatch("94576", new Object[]{this});
                    return;
                }
                try {
                    HashMap<String, String> key = new HashMap<String, String>();
                    key.put("type", "network");
                    key.put("apiName", apiName);
                    key.put("netstate", String.valueOf(netstate));
                    key.put("timeout", String.valueOf(timeout));
                    key.put("ruquesttime", String.valueOf(ruquestTime));
                    key.put("schemeHost", schemeHost);
                    key.put("eagleeyeId", eagleeyeId);
                    HashMap<String, Object> value = new HashMap<String, Object>();
                    value.put("responseData", responseData);
                    // runTime is the wall-clock time when the delayed task runs, about six seconds
                    // after the call, not the time the request happened.
                    value.put("runTime",  System.currentTimeMillis());
                    APFAnswers.getInstance().trackTimingWithBuilder(FLOWCUSTOMS_ID, code, value, key,FLOWCUSTOMS_MODULE, LogLevel2.Info);
                } catch (Exception e) {

                }
            }
        },timeoutin);
    }

    /**
     * Posts a launch report with launchType as a tag and launchLink as a value. The numeric code
     * is always 1.
     */
    public static void reportAnswersLaunchLink(final String launchType, final String launchLink) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"94555")){
            ipChange.ipc$dispatch("94555", new Object[]{launchType,launchLink});
            return;
        }
        long timeoutin = SystemClock.uptimeMillis() + TIME_OUT;
        getHandler().postAtTime(new Runnable() {
            private static transient IpChange $ipChange;
            @Override
            public void run() {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1,"94528")){
                    ipChange1.ipc$dispatch("94528", new Object[]{this});
                    return;
                }
                try {
                    HashMap<String, String> key = new HashMap<String, String>();
                    key.put("type", "launch");
                    key.put("launchtype", launchType);
                    HashMap<String, Object> value = new HashMap<String, Object>();
                    value.put("launchLink", launchLink);
                    value.put("runTime",  System.currentTimeMillis());
                    APFAnswers.getInstance().trackTimingWithBuilder(FLOWCUSTOMS_ID, 1, value, key,FLOWCUSTOMS_MODULE, LogLevel2.Info);
                } catch (Exception e) {

                }
            }
        },timeoutin);
    }

    /**
     * Posts an error report. className, methodName and message go in as values under a single
     * logtype tag, and unlike the other reports there is no runTime entry.
     */
    public static void reportAnswersError(final String className, final String methodName, final String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"94550")){
            ipChange.ipc$dispatch("94550", new Object[]{className,methodName,message});
            return;
        }
        // The extra 2000 ms is added when posting below, so a call at uptime 10000 ms runs at
        // about 18000 ms. That is after any network or launch report posted at the same moment.
        long timeoutin = SystemClock.uptimeMillis() + TIME_OUT;
        getHandler().postAtTime(new Runnable() {
            private static transient IpChange $ipChange;
            @Override
            public void run() {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1,"94520")){
                    ipChange1.ipc$dispatch("94520", new Object[]{this});
                    return;
                }
                try {
                    HashMap<String, String> key = new HashMap<String, String>();
                    key.put("logtype", "log");
                    HashMap<String, Object> value = new HashMap<String, Object>();
                    value.put("className", className);
                    value.put("methodName", methodName);
                    value.put("message", message);
                    APFAnswers.getInstance().trackTimingWithBuilder(FLOWCUSTOMS_ID, 1, value, key,FLOWCUSTOMS_MODULE, LogLevel2.Info);
                } catch (Exception e) {

                }
            }
        },timeoutin + 2000L);
    }


    /**
     * Posts a config report. sendConfigVersion is sent as the event's numeric code and launchLink
     * as a value, with the same 8000 ms total delay as error reports.
     */
    public static void reportAnswersConfig(final int sendConfigVersion , final String launchLink) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"94547")){
            ipChange.ipc$dispatch("94547", new Object[]{sendConfigVersion,launchLink});
            return;
        }
        long timeoutin = SystemClock.uptimeMillis() + TIME_OUT;
        getHandler().postAtTime(new Runnable() {
            private static transient IpChange $ipChange;
            @Override
            public void run() {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1,"94605")){
                    ipChange1.ipc$dispatch("94605", new Object[]{this});
                    return;
                }
                try {
                    HashMap<String, String> key = new HashMap<String, String>();
                    key.put("type", "config");
                    HashMap<String, Object> value = new HashMap<String, Object>();
                    value.put("launchLink", launchLink);
                    value.put("runTime",  System.currentTimeMillis());
                    APFAnswers.getInstance().trackTimingWithBuilder(FLOWCUSTOMS_ID, sendConfigVersion, value, key,FLOWCUSTOMS_MODULE, LogLevel2.Info);
                } catch (Exception e) {

                }
            }
        },timeoutin + 2000L);
    }

}
