/*
 * Named behaviour record carrying a free-form JSON object of data, serialized with fastjson under
 * the keys "name" and "data"; toString returns that JSON.
 */
package me.ele.android.lwalle.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Payload implements Serializable {

    /**
     * 行为名称。
     */
    @JSONField(name = "name")
    public String name;
    /**
     * 行为数据。
     */
    @JSONField(name = "data")
    public JSONObject data;

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
