/*
 * Passes eWatcher settings from a Mist node event to PageTracker for the event's context. It
 * converts param to a JSONObject by a fastjson round trip and logs the param on every call.
 */
package me.ele.ewatcher.mist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.ewatcher.event.PageTracker;
import me.ele.ewatcher.util.Logger2;

/**
 * 配置当前页面的eWatcher参数
 * 并注册到mist中
 */
public class MistConfigAction implements NodeAction {

    public static final String name = "configEWatcher";

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object param) {
        if (nodeEvent != null && nodeEvent.context != null) {
            PageTracker.getInstance().updateExtra(nodeEvent.context.context, JSONObject.parseObject(JSON.toJSONString(param)));
        }
        // This log line runs even when the event or its context is null and no update happens.
        Logger2.error("configEWatcher", "------configEWatcher new------->" + param);
    }

    @Override
    public String name() {
        return name;
    }
}
