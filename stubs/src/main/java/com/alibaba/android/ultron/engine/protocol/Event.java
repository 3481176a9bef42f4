// Stand-in for the Ultron template engine SDK: only the members that the program calls.
package com.alibaba.android.ultron.engine.protocol;

import com.alibaba.fastjson.JSONObject;

/** An event of a component in the ultron protocol. */
public class Event {
    public String type;
    public JSONObject fields;
}
