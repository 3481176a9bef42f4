/*
 * Holds an action outcome read by fastjson: a message, a string code and an action flag; RETRY and
 * IS_CACHE are string constants for callers.
 */
package me.ele.component.magex.footer;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActionResult {
    public static final String RETRY = "retry";
    public static final String IS_CACHE = "isCache";

    @JSONField(name = "msg")
    public String msg;

    @JSONField(name = "code")
    public String code;

    @JSONField(name = "actionFlag")
    public String actionFlag;

    static {
        ReportUtil.addClassCallTime(456139238);
    }
}
