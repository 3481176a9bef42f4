/*
 * Contract for processing a behavior rule's event payload, given as a fastjson object.
 */
package me.ele.newretail.ai;

import com.alibaba.fastjson.JSONObject;

public interface BehaviorRuleHandler {
    void handle(JSONObject eventData);
}
