package me.ele.newretail.muise;

import com.alibaba.fastjson.JSONObject;

/**
 * Keeps the last request params a Muise page was built or preloaded with, so the preload payload
 * can report them under "params". enhance records the params after the callers have set every
 * key, getParams returns them, and reset drops them when the container page goes away.
 */
public class MuiseJsonEnhancer {

    private static JSONObject params;

    public static synchronized void enhance(JSONObject json) {
        params = json;
    }

    public static synchronized JSONObject getParams() {
        return params;
    }

    public static synchronized void reset() {
        params = null;
    }
}
