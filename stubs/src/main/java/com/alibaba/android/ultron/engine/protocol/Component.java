// Stand-in for the Ultron template engine SDK: only the members that the program calls.
package com.alibaba.android.ultron.engine.protocol;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/** A component of the ultron protocol. */
public class Component {
    public String id;
    public String tag;
    public String type;
    public String position;
    public JSONObject fields;
    public Map<String, List<Event>> events;
}
