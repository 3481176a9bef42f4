/*
 * Fastjson bean for one behavior record: type, page name, spmB, an action JSON object and a time,
 * each under a JSON key equal to its field name. valid and stayDuration carry no JSONField
 * annotation.
 */
package me.ele.android.lwalle.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BehaviorRecord {

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "pageName")
    public String pageName;

    @JSONField(name = "spmB")
    public String spmB;

    @JSONField(name = "action")
    public JSONObject action;

    @JSONField(name = "time")
    public long time;

    public boolean valid;

    public long stayDuration;

    static {
        ReportUtil.addClassCallTime(598192286);
    }

}
