/*
 * Fastjson bean for a log event: an int event code, page name, event name, spm and a string map of
 * params, each under a JSON key equal to its field name.
 */
package me.ele.android.lwalle.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class LogEvent {

    @JSONField(name = "event")
    public int event;

    @JSONField(name = "pageName")
    public String pageName;

    @JSONField(name = "eventName")
    public String eventName;

    @JSONField(name = "spm")
    public String spm;

    @JSONField(name = "params")
    public Map<String, String> params;

    static {
        ReportUtil.addClassCallTime(280706633);
    }

}
