/*
 * Copies every top-level key and value of an action parameter into the shared TempCache singleton,
 * after converting the parameter with fastjson's toJSON. The call stops and writes a level-6 log
 * line when the parameter or the event's view is null, or when the conversion yields null.
 */
package me.ele.component.pops2.action;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import me.ele.log.LogUtil2;
import me.ele.pops2.TempCache;

import java.util.Map;

/**
 * Stores every entry of the action parameter in the pops2 temp cache.
 */
public class TempDataAction implements NodeAction {

    public static final String TEMP_DATA_KEY = "tempData";
    public static final String ACTION_NAME = "TempDataAction";

    /**
     * The action is registered under the "tempData" key; ACTION_NAME only tags the log lines.
     */
    @Override
    public String name() {
        return TEMP_DATA_KEY;
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String key, Object param) {
        if (param == null || nodeEvent.view == null) {
            LogUtil2.log("Pops2", ACTION_NAME, 6, "invoke,param is null or nodeEvent.view is null");
            return;
        }
        JSONObject json = (JSONObject)JSONObject.toJSON(param);
        if (json == null) {
            LogUtil2.log("Pops2", ACTION_NAME, 6, "invoke,param parse json  error");
            return;
        }
        // An empty object stores nothing in the cache.
        if (json != null && json.size() > 0) {
            for (Map.Entry entry : json.entrySet()) {
                String k = (String)entry.getKey();
                Object o = entry.getValue();
                TempCache.getInstance().put(k, o);
            }
        }

    }
}
