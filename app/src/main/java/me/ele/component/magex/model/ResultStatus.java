/*
 * Describes a result status with code, msg and actionFlag strings. RETRY and IS_CACHE are string
 * constants defined alongside them.
 */
package me.ele.component.magex.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ResultStatus {
    public static final String RETRY = "retry";
    public static final String IS_CACHE = "isCache";

    @JSONField(name = "code")
    public String code;

    @JSONField(name = "msg")
    public String msg;

    @JSONField(name = "actionFlag")
    public String actionFlag;

}
