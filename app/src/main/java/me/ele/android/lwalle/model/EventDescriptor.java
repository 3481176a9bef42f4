/*
 * A serializable event description that fastjson maps to and from JSON. Alternate names let
 * payloads using "event", "pageName", "eventName" or "params" fill the same fields. bizType has no
 * annotation, so it uses its field name; toString prints the object as JSON.
 */
package me.ele.android.lwalle.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

public class EventDescriptor implements Serializable {
    /**
     * Values meant for bizType.
     */
    public static final String BIZ_TYPE_MERGE = "merge";
    public static final String BIZ_TYPE_LWALLE = "lwalle";
    public static final String BIZ_TYPE_PAGE_STAY = "pageStay";

    @JSONField(name = "eventId", alternateNames = {"event"})
    public int eventId;

    @JSONField(name = "page", alternateNames = {"pageName"})
    public String page;

    @JSONField(name = "arg1",alternateNames = {"eventName"})
    public String arg1;
    @JSONField(name = "spm")
    public String spm;
    @JSONField(name = "args",alternateNames = {"params"})
    public Map<String, String> args;

    public String bizType;

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
