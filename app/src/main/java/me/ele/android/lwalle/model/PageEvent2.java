/*
 * A page event read from the JSON keys type, pageName, spmB, time and action. The unannotated
 * executed and duration fields are mapped by field name, and toString serializes all of them.
 */
package me.ele.android.lwalle.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PageEvent2 implements Serializable {
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "pageName")
    public String pageName;
    @JSONField(name = "spmB")
    public String spmB;
    @JSONField(name = "time")
    public long time;
    @JSONField(name = "action")
    public JSONObject action;

    public boolean executed;


    public long duration;

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
