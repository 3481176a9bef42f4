/*
 * Keeps a launch trace for a mini app on its RVAppRecord. initOpenTrace starts a Falco container
 * span and stores it under TRIVER_LAUNCH_SPAN_KEY, and the stage, tag and finish methods do
 * nothing unless they find that span. Stages are custom stages of the span, stored in the same
 * record under their own names, so startStage must come before finishStage for a given name. The
 * App overloads look up the record through AppManagerUtils.getAppRecord and delegate to the record
 * versions. JS and JSAPI errors are appended to per-type lists in the record, and a list's text is
 * written to the span's JS_ERROR tag.
 */
package com.alibaba.triver.kit.api.opentrace;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.triver.kit.api.utils.AppManagerUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.analysis.v3.FalcoContainerSpan;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.FalcoStage;
import com.taobao.analysis.v3.FalcoTracer;

import java.util.ArrayList;

public class TROpenTraceUtils {

    private static transient IpChange $ipChange;

    /**
     * The record key for the launch span. The methods below use the same string as a literal.
     */
    private static final String TRIVER_LAUNCH_SPAN_KEY = "TRIVER_LAUNCH_SPAN_KEY";

    public static void initOpenTrace(RVAppRecord appRecord) {
        IpChange ipChange = $ipChange;
        // If AndroidInstantRuntime reports support for this method's key, the arguments go to
        // ipc$dispatch and the local body is skipped. Every method in this class starts this way.
        if (AndroidInstantRuntime.support(ipChange, "174059")) {
            ipChange.ipc$dispatch("174059", new Object[]{appRecord});
            return;
        }
        FalcoTracer tracer = FalcoGlobalTracer.get();
        if (appRecord != null && tracer != null) {
            FalcoContainerSpan span = tracer.buildSpan("MiniAppLaunch", "MiniAppLaunch").startContainerSpan();
            // If startContainerSpan returns null, the record gets no span key, and later stage,
            // tag and finish calls for this app become no-ops.
            if (span != null) {
                appRecord.putObjectValue("TRIVER_LAUNCH_SPAN_KEY", span);
            }
        }
    }

    public static void startStage(String stageName, RVAppRecord appRecord) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174089")) {
            ipChange.ipc$dispatch("174089", new Object[]{stageName, appRecord});
            return;
        }
        if (appRecord != null) {
            FalcoContainerSpan span = (FalcoContainerSpan) appRecord.getObjectValue("TRIVER_LAUNCH_SPAN_KEY");
            // Stages share the record's key space with the span and the error lists, keyed
            // directly by stageName. Any existing value under that name blocks a new start,
            // whatever its type. The start time is the current wall-clock time in milliseconds.
            if (span != null && appRecord.getObjectValue(stageName) == null) {
                FalcoStage falcoStage = span.customStage(stageName);
                falcoStage.start(System.currentTimeMillis());
                appRecord.putObjectValue(stageName, falcoStage);
            }
        }
    }

    public static void startStage(String stageName, App app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174096")) {
            ipChange.ipc$dispatch("174096", new Object[]{stageName, app});
            return;
        }
        if (app != null) {
            startStage(stageName, AppManagerUtils.getAppRecord(app));
        }
    }

    public static void finishStage(String stageName, RVAppRecord appRecord) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173991")) {
            ipChange.ipc$dispatch("173991", new Object[]{stageName, appRecord});
            return;
        }
        // Needs both the span and a value stored under stageName. That value is cast to FalcoStage
        // and finished with the current time. It is not removed afterwards, so a repeat call calls
        // finish on the same stage again, and startStage for that name stays blocked.
        if (!(appRecord == null || (FalcoContainerSpan) appRecord.getObjectValue("TRIVER_LAUNCH_SPAN_KEY") == null || appRecord.getObjectValue(stageName) == null)) {
            ((FalcoStage) appRecord.getObjectValue(stageName)).finish(Long.valueOf(System.currentTimeMillis()));
        }
    }

    public static void finishStage(String stageName, App app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174024")) {
            ipChange.ipc$dispatch("174024", new Object[]{stageName, app});
            return;
        }
        if (app != null) {
            finishStage(stageName, AppManagerUtils.getAppRecord(app));
        }
    }

    public static void finishStage(String stageName, RVAppRecord appRecord, String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174038")) {
            ipChange.ipc$dispatch("174038", new Object[]{stageName, appRecord, tag});
            return;
        }
        // Same checks as the two-argument form, but tag is also passed to FalcoStage.finish.
        if (!(appRecord == null || (FalcoContainerSpan) appRecord.getObjectValue("TRIVER_LAUNCH_SPAN_KEY") == null || appRecord.getObjectValue(stageName) == null)) {
            ((FalcoStage) appRecord.getObjectValue(stageName)).finish(Long.valueOf(System.currentTimeMillis()), tag);
        }
    }

    public static void finishStage(String stageName, App app, String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174049")) {
            ipChange.ipc$dispatch("174049", new Object[]{stageName, app, tag});
            return;
        }
        if (app != null) {
            finishStage(stageName, AppManagerUtils.getAppRecord(app), tag);
        }
    }

    public static void finishSpan(App app) {
        FalcoContainerSpan span;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173975")) {
            ipChange.ipc$dispatch("173975", new Object[]{app});
        } else if (app != null) {
            RVAppRecord appRecord = AppManagerUtils.getAppRecord(app);
            // The span is finished but stays in the record, so later setTag and stage calls still
            // find it and act on it.
            if (appRecord != null && (span = (FalcoContainerSpan) appRecord.getObjectValue("TRIVER_LAUNCH_SPAN_KEY")) != null) {
                span.finish();
            }
        }
    }

    public static void setTag(App app, String key, String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174076")) {
            ipChange.ipc$dispatch("174076", new Object[]{app, key, tag});
        } else if (app != null) {
            setTag(AppManagerUtils.getAppRecord(app), key, tag);
        }
    }

    public static void setTag(RVAppRecord appRecord, String key, String tag) {
        FalcoContainerSpan span;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174082")) {
            ipChange.ipc$dispatch("174082", new Object[]{appRecord, key, tag});
        } else if (appRecord != null && (span = (FalcoContainerSpan) appRecord.getObjectValue("TRIVER_LAUNCH_SPAN_KEY")) != null) {
            // Tags the launch span itself, not any stage. Without a stored span the tag is
            // dropped.
            span.setTag(key, tag);
        }
    }

    public static void onJSError(App app, String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174071")) {
            ipChange.ipc$dispatch("174071", new Object[]{app, errorMessage});
            return;
        }
        // Each error kind has its own list, stored in the record under a key with this name.
        String key = "OpenTraceJSError";
        addErrorToList(key, app, errorMessage);
    }

    public static void onJSAPIError(App app, String apiName, String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174067")) {
            ipChange.ipc$dispatch("174067", new Object[]{app, apiName, errorMessage});
            return;
        }
        String key = "OpenTraceJSAPIError";
        // An API name X and message Y are stored as the single entry "X::Y".
        addErrorToList(key, app, apiName + "::" + errorMessage);
    }

    /**
     * Creates the list on first use and stores it in the record, so later calls append to that
     * same instance. A key that exists but maps to null discards the message. Errors are still
     * collected when no span exists; they just aren't tagged.
     */
    private static void addErrorToList(String key, App app, String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173936")) {
            ipChange.ipc$dispatch("173936", new Object[]{key, app, errorMessage});
        } else if (app != null) {
            RVAppRecord appRecord = AppManagerUtils.getAppRecord(app);
            if (appRecord != null) {
                ArrayList list = null;
                if (appRecord.containsKey(key)) {
                    list = (ArrayList) appRecord.getObjectValue(key);
                } else {
                    list = new ArrayList();
                    appRecord.putObjectValue(key, list);
                }
                if (list != null) {
                    list.add(errorMessage);
                    FalcoContainerSpan span = (FalcoContainerSpan) appRecord.getObjectValue("TRIVER_LAUNCH_SPAN_KEY");
                    if (span != null) {
                        // Both error kinds write this same tag, so each call replaces it with only
                        // the current kind's list. The value is ArrayList.toString(); for example,
                        // messages a and b give "[a, b]". Nothing here trims the list, so the full
                        // text is re-sent on every call.
                        span.setTag("JS_ERROR", list.toString());
                    }
                }
            }
        }
    }
}
