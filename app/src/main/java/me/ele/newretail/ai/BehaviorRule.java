package me.ele.newretail.ai;

import com.alibaba.fastjson.JSONObject;

/**
 * A rule that RuleFactory finds by rule id; it acts on the eventData of one behaviour notification.
 */
public interface BehaviorRule {
    void handleEvent(JSONObject eventData);
}
