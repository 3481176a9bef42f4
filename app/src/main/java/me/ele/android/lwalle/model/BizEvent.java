/*
 * Behaviour event that is serialized with fastjson. The JSONField annotations fix the output
 * names, and alternateNames also accept the older names when parsing, so "pageName", "event",
 * "eventName" and "params" fill page, eventId, arg1 and args. toString prints the event as JSON.
 */
package me.ele.android.lwalle.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

/**
 * 统一行为数据模型类
 */
public class BizEvent implements Serializable {

    /**
     * These constants are the values that bizType is expected to hold.
     */
    public static final String BIZ_TYPE_LWALLE = "lwalle";
    public static final String BIZ_TYPE_MERGE = "merge";
    public static final String BIZ_TYPE_PAGE_STAY = "pageStay";

    @JSONField(name = "spm")
    public String spm;
    public String bizType;
    @JSONField(alternateNames = "pageName", name = "page")
    public String page;
    /**
     * 事件 ID
     */
    @JSONField(alternateNames = "event", name = "eventId")
    public int eventId;
    /**
     * 自定义埋点事件专属字段
     */
    @JSONField(alternateNames = "eventName", name = "arg1")
    public String arg1;
    @JSONField(alternateNames = "params", name = "args")
    public Map<String, String> args;

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
