/*
 * Handles the Mist node action named logCustomIMAnswerAction by turning its params into one
 * APFAnswers metric. invoke ignores other action types, converts params to a map, reads
 * metricName, module, fields, tags and extra from it, and records an Info-level metric only when
 * metricName is non-empty and module is present. The callback is never called.
 */
package me.ele.im.group.mist;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.im.util.MistCardUtils;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 为IM上报APFAnswer
 */
public class LogCustomIMAnswerAction extends CallbackableNodeAction {
    private static transient IpChange $ipChange;
    private static final String ACTION_NAME = "logCustomIMAnswerAction";

    @Override
    public String name() {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this method id, the call goes to that
        // replacement and the body below is skipped; the same pattern guards every method here.
        if (AndroidInstantRuntime.support(ipChange, "54170")) {
            return (String) ipChange.ipc$dispatch("54170", new Object[]{this});
        }
        return ACTION_NAME;
    }

    @Override
    public void invoke(NodeEvent event, String actionType, Object params, NodeActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54166")) {
            ipChange.ipc$dispatch("54166", new Object[]{this, event, actionType, params, callback});
            return;
        }
        // Calls for other action types are dropped without touching params.
        if (!ACTION_NAME.equals(actionType)) {
            return;
        }
        try {
            Map<String, Object> paramsMap = MistCardUtils.toMap(params);
            // An empty map means nothing is recorded and no error is raised.
            if (!paramsMap.isEmpty()) {
                String metricName = (String) paramsMap.get("metricName");
                String category = (String) paramsMap.get("module");
                Object fields = paramsMap.get("fields");
                Object tags = paramsMap.get("tags");
                Object extra = paramsMap.get("extra");
                // A non-null but empty module still passes; only metricName must hold text.
                if (!TextUtils.isEmpty(metricName) && category != null) {
                    HashMap<String, Number> metricFields = MistCardUtils.toLongMap(fields);
                    HashMap<String, String> metricTags = MistCardUtils.toStringMap(tags);
                    HashMap<String, Object> extras = MistCardUtils.toObjectMap(extra);
                    APFAnswers.getInstance().recordMetricWithModifier(metricName, metricFields, metricTags, extras, category, LogLevel2.Info);
                }
            }
        } catch (Exception e) {
            // A non-String metricName or module throws ClassCastException at its cast and is only
            // printed here, so the caller sees no failure.
            e.printStackTrace();
        }
    }
}
