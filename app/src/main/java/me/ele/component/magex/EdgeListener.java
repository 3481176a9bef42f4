package me.ele.component.magex;

import com.alibaba.fastjson.JSONObject;

/** A view made by a magex engine for a section's cell, told when it is created and after each bind. */
public interface EdgeListener {

    void cellInited(JSONObject data, PageContext2 pageContext);

    void postBindView(JSONObject data);
}
