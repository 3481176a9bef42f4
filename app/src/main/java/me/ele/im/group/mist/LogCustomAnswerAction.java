/*
 * Handles a node action raised from a Mist card by reading a metric name, module, fields, tags and
 * extra values out of its params and passing them to the APFAnswers singleton at Info level.
 * invoke acts only when the action name equals ACTION_NAME, which is also what name returns, so
 * the two stay in step. The body of invoke never calls the callback, whatever the outcome.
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

import me.ele.im.util.ImGroupUtils;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class LogCustomAnswerAction extends CallbackableNodeAction {
    private static transient IpChange $ipChange;

    /**
     * Used both as the filter in invoke and as the value reported by name.
     */
    private static final String ACTION_NAME = "logCustomIMAnswerAction";

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object params, NodeActionCallback callback) {
        IpChange change = $ipChange;
        // When a replacement is registered under this id, the whole call is forwarded to it with
        // the receiver and arguments, and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "15716")) {
            change.ipc$dispatch("15716", new Object[]{this, nodeEvent, actionName, params, callback});
            return;
        }
        // Any other action name is ignored without a report.
        if (!ACTION_NAME.equals(actionName)) {
            return;
        }
        // Every exception is caught and only printed, so a malformed payload never reaches the
        // caller. This includes a ClassCastException when metricName or module is not a String.
        try {
            // 埋点上传
            Map<String, Object> map = ImGroupUtils.toMap(params);
            if (!map.isEmpty()) {
                String metricName = (String) map.get("metricName");
                String module = (String) map.get("module");
                Object fields = map.get("fields");
                Object tags = map.get("tags");
                Object extra = map.get("extra");
                // A non-empty metricName and a non-null module are both required, but an empty
                // module string passes; fields, tags and extra go to the converters even when
                // absent.
                if (!TextUtils.isEmpty(metricName) && module != null) {
                    HashMap<String, Number> longHashMap = ImGroupUtils.toLongMap(fields);
                    HashMap<String, String> stringStringHashMap = ImGroupUtils.toStringValueMap(tags);
                    HashMap<String, Object> stringObjectHashMap = ImGroupUtils.toObjectMap(extra);
                    APFAnswers.getInstance().trackWebImageWithBuilder(metricName, longHashMap, stringStringHashMap, stringObjectHashMap, module, LogLevel2.Info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String name() {
        IpChange change = $ipChange;
        // Forwarded the same way as in invoke, and the replacement's result is returned instead of
        // ACTION_NAME.
        if (AndroidInstantRuntime.support(change, "15720")) {
            return (String) change.ipc$dispatch("15720", new Object[]{this});
        }
        return ACTION_NAME;
    }
}
