/*
 * One named event with JSON params and an IDMEvent, plus optional child events forming a tree.
 */
package me.ele.component.magex2.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.List;

public class EventModel extends BaseModel2 {

    public String name;

    public JSONObject params;

    public IDMEvent event;

    public List<EventModel> children;
}
