/*
 * Adapts an Action3 so the Mist node engine can call it as a node action: the action name comes
 * from the wrapped invoker, and each invoke passes the event's payload plus an extras map (the
 * NodeEvent, the card model and the Mist item) to Action3.invoke. Completion and error callbacks
 * from the invoker are passed on to the node callback and then reported to MonitorUtil with the
 * time elapsed since invoke began. An exception thrown synchronously by the invoker is logged and
 * reported as a failure. After the call returns, the time spent is added to the page's action
 * counts and the trace is flushed.
 */
package me.ele.android.lmagex.mist;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MonitorUtil;
import me.ele.android.lmagex.utils.TraceUtil2;

public class MistActionProxy extends CallbackableNodeAction {

    private static final String TAG = "MistActionProxy";
    private final Action3 invoker;

    public MistActionProxy(Action3 invoker) {
        this.invoker = invoker;
    }

    @Override
    public String name() {
        return invoker.getName();
    }

    @Override
    public void invoke(final NodeEvent event, String identifier, Object data, final NodeActionCallback callback) {
        final long start = SystemClock.uptimeMillis();
        TraceUtil2.log("MistActionProxy#" + identifier);

        Map<String, Object> extras = new HashMap<>();
        extras.put("MistEvent", event);
        // Assumes the event's context env is an LMagexMistEnv; any other env type throws
        // ClassCastException before the invoker runs.
        final LMagexMistEnv env = (LMagexMistEnv) event.context.env;
        extras.put("cardModel", env.getCardModel());
        extras.put("target", event.context.getMistItem());

        if (data != null) {
            try {
                // Map payloads are wrapped in a JSONObject before being passed on; if the
                // conversion throws, the failure is swallowed and data keeps its original value.
                if (data instanceof Map) {
                    data = new JSONObject((Map) data);
                } else if (data instanceof List) {
                    new JSONArray((List) data);
                }
            } catch (Throwable t) {
            }
        }

        final TemplateModel2 template = env.getTemplate();
        final String templateName = template != null ? template.name : "UNKNOW";

        // This copy is needed because data is reassigned above, and the anonymous callback can
        // only capture an effectively final variable.
        final Object finalData = data;
        try {
            invoker.invoke(env.getLMagexContext(), data, extras, new Action3.ActionCallback() {
                @Override
                public void onComplete(PageContext2 pageContext, Object result, Map<String, Object> extras) {
                    callback.success(event, result);
                    MonitorUtil.commitApiCalling(env.getLMagexContext(), MistActionProxy.this.name(), event, true, null, SystemClock.uptimeMillis() - start, finalData, result);
                }

                @Override
                public void onError(PageContext2 pageContext, Object result, Map<String, Object> extras) {
                    callback.error(event, result);
                    String errorCode = "UNKNOWN";
                    // Error code selection: a String result is the code itself, a Map supplies its
                    // errorCode entry, and anything else stays UNKNOWN unless it is an
                    // ApiResponse.
                    if (result instanceof String) {
                        errorCode = (String) result;
                    } else if (result instanceof Map) {
                        Map resultMap = (Map) result;
                        if (resultMap.containsKey("errorCode")) {
                            errorCode = (String) resultMap.get("errorCode");
                        }
                    } else if (result instanceof ApiResponse) {
                        ApiResponse response = (ApiResponse) result;
                        // A non-200 HTTP status wins, so status 500 gives errorCode 500, while
                        // status 200 falls back to the response's retCode.
                        if (!TextUtils.equals(response.getStatusCode(), "200")) {
                            errorCode = response.getStatusCode();
                        } else {
                            errorCode = response.getRetCode();
                        }
                    }
                    // The invoker may attach the underlying Throwable under the throwable key; its
                    // message becomes the monitor detail, or an empty string when it is absent.
                    Throwable throwable = extras != null ? (Throwable) extras.get("throwable") : null;
                    MagexLogger.logApiError(MistActionProxy.this.name(), templateName, finalData, throwable);
                    MonitorUtil.commitApiCalling(env.getLMagexContext(), MistActionProxy.this.name(), event, false, errorCode,
                            SystemClock.uptimeMillis() - start, finalData, throwable != null ? throwable.getMessage() : "");
                }
            });
        } catch (Exception e) {
            MagexLogger.logApiError(name(), templateName, data, e);
            MonitorUtil.commitApiCalling(env.getLMagexContext(), name(), event, false, "UNKNOWN",
                    SystemClock.uptimeMillis() - start, data, e.getMessage());
        }

        // Measured when invoke returns, so for an invoker that completes later this covers only
        // the synchronous part, unlike the durations reported from the callbacks.
        long duration = SystemClock.uptimeMillis() - start;
        TaskMonitor taskMonitor = env.getLMagexContext().getPageModel();
        if (taskMonitor != null) {
            taskMonitor.addActionCount(identifier, duration);
        }
        // Pairs with the trace entry logged at the start of invoke.
        TraceUtil2.flush();
    }
}
