// Stand-in for the APM SDK's procedure uploader (com.taobao.monitor.network.ProcedureLifecycleImpl).
package com.taobao.monitor.network;

import com.taobao.monitor.procedure.Value;
import com.taobao.monitor.procedure.model.Stage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Turns what a procedure recorded into the JSON text that is uploaded. */
public class ProcedureLifecycleImpl {

    /**
     * {"topic":…, "stages":{name: timestamp}, "properties":{…}, "biz":{bizId:{…}}}.
     */
    public static String doSendData(Value value) {
        try {
            JSONObject json = new JSONObject();
            json.put("topic", value.topic());
            JSONObject stages = new JSONObject();
            synchronized (value.stages()) {
                for (Stage stage : value.stages()) {
                    stages.put(stage.name(), stage.timestamp());
                }
            }
            json.put("stages", stages);
            json.put("properties", new JSONObject(value.properties()));
            JSONObject biz = new JSONObject();
            for (Map.Entry<String, Map<String, Object>> entry : value.biz().entrySet()) {
                biz.put(entry.getKey(), new JSONObject(entry.getValue()));
            }
            json.put("biz", biz);
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
