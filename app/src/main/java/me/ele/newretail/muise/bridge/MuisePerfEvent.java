package me.ele.newretail.muise.bridge;

import com.alibaba.fastjson.JSONObject;

/**
 * Timing data that a muise page reports through the bridge, addressed by the flag of the host
 * that records it (0 fragment, 2 big-market fragment, 3 activity).
 */
public class MuisePerfEvent {
    public final JSONObject data;
    public final int type;

    public MuisePerfEvent(JSONObject data, int type) {
        this.data = data;
        this.type = type;
    }
}
