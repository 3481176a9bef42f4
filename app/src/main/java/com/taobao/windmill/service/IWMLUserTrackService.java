package com.taobao.windmill.service;

import com.alibaba.fastjson.JSONObject;

/** The host's user tracking: alarms and stats of the container. */
public interface IWMLUserTrackService {

    void trackAlarm(String monitorPoint, String arg, String errorCode, String errorMsg, String errDetail);

    void trackStat(String category, String event, JSONObject params, JSONObject measures);
}
