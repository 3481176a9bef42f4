/*
 * Describes an event that sections and cells list by name in their event maps, with its IDMEvent,
 * JSON parameters and nested sub-events forming a tree.
 */
package me.ele.component.magex2.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class Event2 extends BaseModel2 {
    public String eventName;
    public IDMEvent event;
    public JSONObject params;
    public List<Event2> subEvents;

    static {
        ReportUtil.addClassCallTime(-163530754);
    }
}
