// Stand-in for the Ultron template engine SDK: only the members that the program calls.
package com.alibaba.android.ultron.engine.template.model;

import com.alibaba.fastjson.JSONObject;

/** The rendered data of one template component. */
public class UltronComponentData {
    public long id;
    public String componentKey;
    public String tag;
    public String type;
    public String position;
    public JSONObject fields;
    public JSONObject events;
}
