/*
 * Carries tab response data as a fastjson JSONObject in a public field.
 */
package me.ele.newretail.pack.ui.tab;

import com.alibaba.fastjson.JSONObject;

public class TabResponseData {

    public JSONObject json;

    public TabResponseData(JSONObject json) {
        this.json = json;
    }
}
