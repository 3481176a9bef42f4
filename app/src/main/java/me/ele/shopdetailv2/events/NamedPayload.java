/*
 * Carries a name and a JSON object of extra data in final fields.
 */
package me.ele.shopdetailv2.events;

import com.alibaba.fastjson.JSONObject;

public class NamedPayload {

    public final String name;
    public final JSONObject extra;

    public NamedPayload(String name, JSONObject extra) {
        this.name = name;
        this.extra = extra;
    }
}
