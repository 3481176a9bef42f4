/*
 * Wraps a fastjson JSONObject in a public, mutable field.
 */
package me.ele.newretail.pack.ui.tab;

import com.alibaba.fastjson.JSONObject;

public class TabJsonHolder {

    public JSONObject json;

    public TabJsonHolder(JSONObject json) {
        this.json = json;
    }
}
