/*
 * Result of a Selector query whose data is a fastjson array of row objects. toJSON(true) replaces
 * the raw array in the base JSON with the name-to-value map from toNameValue. toJSON(false) keeps
 * the raw array that the base toJSON put under "data".
 */
package me.ele.android.lwalle.embedding;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SelectResult extends Result<JSONArray> {

    private static transient IpChange $ipChange;

    public SelectResult() {

    }

    public SelectResult(boolean success, String code, String message, JSONArray data) {
        super(success, code, message, data);
    }

    @NonNull
    public JSONObject toJSON(final boolean includeData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145424")) {
            return (JSONObject) change.ipc$dispatch("145424", new Object[]{this, includeData});
        }
        final JSONObject json = toJSON();
        if (includeData) {
            json.put("data", toNameValue());
        }
        return json;
    }

    // Maps each row's "name" to its "value"; the first occurrence of a name wins.
    @NonNull
    public JSONObject toNameValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145441")) {
            return (JSONObject) change.ipc$dispatch("145441", new Object[]{this});
        }
        final JSONObject object = new JSONObject();
        // A failed result gives an empty object. Selector.get sets success only together with a
        // non-empty array, so its results never reach the loop with null data. For example, rows
        // {a,1}, {a,2}, {b,3} give {"a":1,"b":3}.
        if (!success) {
            return object;
        }
        for (int i = 0; i < data.size(); i++) {
            final JSONObject item = data.getJSONObject(i);
            final String name = item.getString("name");
            if (!object.containsKey(name)) {
                object.put(name, item.get("value"));
            }
        }
        return object;
    }

}
