package me.ele.component.magex;

import com.alibaba.fastjson.JSONObject;

/** A view made by a magex engine for a cell, told when its cell is set up and after each bind. */
public interface MagexCell {

    void cellInited(JSONObject data, MagexPage magexPage);

    void postBindView(JSONObject data);
}
