package me.ele.foodchannel.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.log.sls.SlsTracker;

/**
 * Collects food channel data for analysis: the collected home page response and the reranked
 * feed, each sent to the app's log as a "foodchannel_collect" count tagged with its type.
 */
public final class ChannelDataCollector {

    public static final String COLLECT_HOME_PAGE = "collectHomePage";
    public static final String UPLOAD_TYPE = "rerankResult";

    private ChannelDataCollector() {
    }

    public static void collect(JSONObject data, String type) {
        if (data == null) {
            return;
        }
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("data", data.toJSONString());
        HashMap<String, String> tags = new HashMap<>();
        tags.put("type", type);
        SlsTracker.getInstance().trackCount("foodchannel_collect", extra, tags);
    }
}
