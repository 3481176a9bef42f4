/*
 * Represents one step of a route flow, built from a JSON object. It holds the step's name, index,
 * scheme, condition, priority and string parameters, plus three lists of targets (next, success
 * callbacks and fail callbacks) that each pair an event name with a condition string. The
 * constructor parses everything at once. A second parse call adds to the same map and lists, so it
 * appends every target again rather than replacing them. Missing fields take the org.json opt
 * defaults.
 */
package com.lorradex.route;

import com.lorradex.meta.VersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@VersionInfo(version = {0, 1, 720, 39})
public class FlowEvent {
    public String name;
    public int index;

    public String scheme;
    public String condition;
    public boolean enableCondition;
    public int priority; // 优先级
    public final Map<String, String> parameters = new HashMap<>();
    public List<FlowTarget> nextTargets = new ArrayList<>();

    @VersionInfo(version = {0, 1, 720, 33})
    public static class FlowTarget {
        public String name;
        public String condition;
        public String getName() {
            return name;
        }
        public String getCondition() {
            return condition;
        }

        public FlowTarget(String name, String condition) {
            this.name = name;
            this.condition = condition;
        }
    }

    public String getName() {
        return name;
    }

    public String getScheme() {
        return scheme;
    }

    public String getCondition() {
        return condition;
    }

    public boolean isEnableCondition() {
        return enableCondition;
    }

    public int getPriority() {
        return priority;
    }

    public Map<String, String> getParams() {
        return parameters;
    }

    public List<FlowTarget> getNextTargets() {
        return nextTargets;
    }

    public final List<FlowTarget> successCallbacks = new ArrayList<>();

    public final List<FlowTarget> failCallbacks = new ArrayList<>();

    public FlowEvent(JSONObject obj) {
        parse(obj);
    }
    public void parse(JSONObject obj) {
        // A null object leaves every field at its Java default: name null, priority 0 and empty
        // collections.
        if (obj == null) {
            return;
        }
        this.name = obj.optString("name");
        this.index = obj.optInt("index");
        this.scheme = obj.optString("scheme");
        this.condition = obj.optString("condition");
        this.enableCondition = obj.optBoolean("enableCondition");
        // A missing priority becomes Integer.MAX_VALUE; optInt with a fallback also returns it
        // when the value is not numeric.
        this.priority = obj.optInt("priority", Integer.MAX_VALUE); // 解析 priority 字段
        // Parse parameters
        JSONObject parametersObj = obj.optJSONObject("params");
        if (parametersObj != null) {
            Iterator<String> keys = parametersObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each parameter value is kept as its string form, since optString converts
                // numbers and booleans.
                this.parameters.put(key, parametersObj.optString(key));
            }
        }
        JSONArray nextArr=obj.optJSONArray("next");
        // When "next" is a single object rather than an array, it becomes the only target; any
        // other type gives no targets.
        if(nextArr==null){//兼容"next"只写成一个对象
            JSONObject nextObj = obj.optJSONObject("next");
            if(nextObj!=null){
                this.nextTargets.add(new FlowTarget(nextObj.optString("name"), nextObj.optString("condition")));
            }
        }else{
            // Parse next targets
            for (int i = 0; i < nextArr.length(); i++) {
                JSONObject nextObj = nextArr.optJSONObject(i);
                // Entries that are not objects are skipped, so the target list can be shorter than
                // the array.
                if(nextObj!=null){
                    this.nextTargets.add(new FlowTarget(nextObj.optString("name"), nextObj.optString("condition")));
                }
            }
        }
        // Parse callbacks
        JSONObject callbacksObj = obj.optJSONObject("callback");
        if(callbacksObj==null){
            // An empty object stands in for a missing "callback", so both loops below run zero
            // times instead of needing null checks.
            callbacksObj=new JSONObject();
        }
        JSONArray successCallbacksArray = callbacksObj.optJSONArray("success");
        if(successCallbacksArray==null){
            successCallbacksArray = new JSONArray();
        }
        for (int i = 0; i < successCallbacksArray.length(); i++) {
            JSONObject successCallbackObj = successCallbacksArray.optJSONObject(i);
            if(successCallbackObj!=null){
                FlowTarget flowTarget = new FlowTarget(successCallbackObj.optString("name"), successCallbackObj.optString("condition"));
                this.successCallbacks.add(flowTarget);
            }
        }

        JSONArray failCallbacksArray = callbacksObj.optJSONArray("fail");
        if(failCallbacksArray==null){
            failCallbacksArray = new JSONArray();
        }
        for (int i = 0; i < failCallbacksArray.length(); i++) {
            JSONObject failCallbackObj = failCallbacksArray.optJSONObject(i);
            if(failCallbackObj!=null){
                FlowTarget flowTarget = new FlowTarget(failCallbackObj.optString("name"), failCallbackObj.optString("condition"));
                this.failCallbacks.add(flowTarget);
            }
        }
    }
    public List<FlowTarget> getSuccessCallbacks() {
        return successCallbacks;
    }
    public List<FlowTarget> getFailCallbacks() {
        return failCallbacks;
    }
}
