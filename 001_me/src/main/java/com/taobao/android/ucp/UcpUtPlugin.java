/*
 * Hooks into analytics event dispatch so that tracked events can pick up extra trace fields.
 * onEventDispatch first takes the parent's result and stops there unless dyeing task configs
 * exist. Otherwise it turns the event into a BHREvent and asks the decision engine for matching
 * tasks. It then copies the first match's traceInfo entries into a fresh copy of the result map.
 */
package com.taobao.android.ucp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.config.BHRTaskConfig;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UcpUtPlugin extends UTPlugin {
    // tap, expose and page-appear events
    private static final int[] attentionEventIds = new int[]{
            2101,
            2201,
            2001};

    @Override
    public int[] getAttentionEventIds() {
        return attentionEventIds;
    }

    @Override
    public Map<String, String> onEventDispatch(String pageName, int eventId, String arg1, String arg2,
                                               String arg3, Map<String, String> arg4) {
        Map<String, String> result = super.onEventDispatch(pageName, eventId, arg1, arg2, arg3, arg4);
        List<BHRTaskConfig> ucpTaskList = BHRConfigCenter.getInstance().getDyeingTaskConfig();
        if (ucpTaskList == null || ucpTaskList.isEmpty()) {
            return result;
        }
        // Copying even a non-null result keeps the puts below off the map the parent returned, so
        // that map is never changed here.
        if (result == null) {
            // 返回null不支持put
            result = new HashMap<>();
        } else {
            result = new HashMap<>(result);
        }
        // 以下玩儿UCP的开始
        try {
            final BHREvent behaviXEvent = new BHREvent();
            behaviXEvent.scene = pageName;
            behaviXEvent.actionName = arg1;
            behaviXEvent.bizArgsMap = arg4;
            // Any event id other than 2001 or 2201, such as 2101, is labelled tap.
            String eventType = "tap";
            if (eventId == 2001) {
                eventType = "pv";
            } else if (eventId == 2201) {
                eventType = "expose";
            }
            behaviXEvent.actionType = eventType;
            final List<BHRTaskConfig> ucpTasks = BHRDecisionEngine.getInstance().getMatchTask(behaviXEvent,
                    ucpTaskList);
            if (ucpTasks != null && ucpTasks.size() > 0) {
                // Only the first matched task is used; if its taskInfo has no traceInfo object,
                // the result is returned as the unchanged copy.
                final JSONObject json = ucpTasks.get(0).getTaskInfo().getJSONObject("traceInfo");
                if (json != null) {
                    final Set<Map.Entry<String, Object>> entries = json.entrySet();
                    // 取第一个就够了么
                    for (Map.Entry<String, Object> entry : entries) {
                        Object value = entry.getValue();
                        // Null values become empty strings and others go through toString, so a
                        // nested JSON object is stored as its JSON text; keys already in the
                        // result are overwritten.
                        result.put(entry.getKey(), value == null ? "" : value.toString());
                    }
                }
            }
        } catch (Throwable e) {
            // Failures are only printed, so the event still carries whatever trace fields were put
            // before the error.
            e.printStackTrace();
        }
        return result;
    }
}
