/*
 * A named event carrying a free-form JSON object, mapped by fastjson under the keys "name" and
 * "data" and printed as JSON by toString.
 */
package me.ele.android.lwalle.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class EventPayload implements Serializable {
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "data")
    public JSONObject data;

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
