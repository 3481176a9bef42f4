// Stand-in for the Alipay inside SDK's switch response (com.alipay.android.phone.inside.config.rpc.model): only the members that the program reads.
package com.alipay.android.phone.inside.config.rpc.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The client's switches, as the gateway gives them. */
public class SwitchInfoRespPbPB {
    public List<Switch> switches = new ArrayList<>();

    /** One switch: its key and value. */
    public static class Switch {
        public String key;
        public String value;

        /** The switch as a JSON object with "key" and "value". */
        public JSONObject format() {
            JSONObject json = new JSONObject();
            try {
                json.put("key", key);
                json.put("value", value);
            } catch (JSONException e) {
                // the names are fixed and never null
            }
            return json;
        }
    }
}
