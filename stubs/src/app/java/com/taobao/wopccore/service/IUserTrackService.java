// Stand-in for the open-platform core's IUserTrackService: the host's user-tracking channel.
package com.taobao.wopccore.service;

import com.alibaba.fastjson.JSONObject;

/** Registered with WopcServiceManager by the host. */
public interface IUserTrackService {
    void trackAlarm(String monitorPoint, String arg, String errorCode, String errorMsg, String errDetail);

    void trackStat(String category, String event, JSONObject params, JSONObject measures);

    void commitEvent(String eventName, int eventCode, Object params1, Object params2, Object params3, String... params);
}
