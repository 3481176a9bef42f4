/*
 * Public mutable fields with no logic; any field left unset stays null, false or zero.
 */
package me.ele.shopdetailv2.events;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class ShopEventPayload {

    public boolean enabled;
    public JSONObject extra;
    public String name;
    public int type;
    public Map<String, String> params;
}
