/*
 * Holds data written back for a bag as a string-keyed map, plus optional source and target
 * strings. putData, setJsonData and getDataMap all share one dataMap field, which is created
 * lazily. setJsonData replaces that field with the map behind the given JSON object, so later
 * putData calls also change that object. Each method runs its own body only when no IpChange patch
 * takes the call.
 */
package me.ele.alsccarts;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;

public class BagWritebackData {
    /**
     * When AndroidInstantRuntime.support accepts this handler for a method's id, the method passes
     * its arguments to ipc$dispatch and returns that result instead of running its body.
     */
    private static transient IpChange $ipChange;
    public static final String WRITEBACK_KEY = "writeback";
    private Map<String, Object> dataMap;
    private JSONObject jsonData;
    private String source;
    private String target;

    public String getTarget() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3425")) {
            return (String) change.ipc$dispatch("3425", new Object[]{this});
        }
        return target;
    }

    public void setTarget(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3459")) {
            change.ipc$dispatch("3459", new Object[]{this, str});
            return;
        }
        target = str;
    }

    public void putData(String str, Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3469")) {
            change.ipc$dispatch("3469", new Object[]{this, str, obj});
            return;
        }
        // Keys that StringUtils2 reports as empty are dropped. A repeated key overwrites, so
        // putting "a"=1 then "a"=2 leaves a=2.
        if (!StringUtils2.isEmpty(str)) {
            if (dataMap == null) {
                dataMap = new HashMap<>();
            }
            dataMap.put(str, obj);
        }
    }

    public void setJsonData(JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3472")) {
            change.ipc$dispatch("3472", new Object[]{this, jsonObject});
            return;
        }
        jsonData = jsonObject;
        // getInnerMap returns the map the JSON object itself stores, so dataMap and jsonData now
        // share entries; the argument must not be null.
        dataMap = jsonObject.getInnerMap();
    }

    public JSONObject getJsonData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3441")) {
            return (JSONObject) change.ipc$dispatch("3441", new Object[]{this});
        }
        return jsonData;
    }

    public Map<String, Object> getDataMap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3449")) {
            return (Map<String, Object>) change.ipc$dispatch("3449", new Object[]{this});
        }
        // Never returns null: an empty map is created and kept, so entries the caller adds go into
        // the same map putData fills.
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        return dataMap;
    }

    public String getSource() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3431")) {
            return (String) change.ipc$dispatch("3431", new Object[]{this});
        }
        return source;
    }

    public void setSource(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3464")) {
            change.ipc$dispatch("3464", new Object[]{this, str});
            return;
        }
        source = str;
    }
}
