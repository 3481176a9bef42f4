/*
 * Declares a single callback that receives behavior data as a fastjson JSONObject.
 */
package me.ele.warlock.walle.handler;

import com.alibaba.fastjson.JSONObject;

public interface BehaviorXHandler {
    void onBehavior(JSONObject data);
}
