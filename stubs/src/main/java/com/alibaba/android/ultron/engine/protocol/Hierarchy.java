// Stand-in for the Ultron template engine SDK: only the members that the program calls.
package com.alibaba.android.ultron.engine.protocol;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** The hierarchy part of the ultron protocol: the root key and each key's children, or a list of deltas. */
public class Hierarchy {
    public String root;
    public JSONObject structure;
    public JSONArray delta;
}
