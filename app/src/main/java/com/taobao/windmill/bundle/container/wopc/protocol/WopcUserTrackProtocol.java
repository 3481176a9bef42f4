/*
 * Relays wopc tracking calls to the WML user-track service, passing the alarm and stat arguments
 * through unchanged.
 */
package com.taobao.windmill.bundle.container.wopc.protocol;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.service.IWMLUserTrackService;
import com.taobao.wopccore.service.IUserTrackService;

public class WopcUserTrackProtocol implements IUserTrackService{
    @Override
    public void trackAlarm(String monitorPoint, String arg, String errorCode, String errorMsg, String errDetail) {
        // The tracking service is fetched on every call and used directly, so it must already be
        // registered on the WML singleton.
        WML.getInstance().getService(IWMLUserTrackService.class).trackAlarm(monitorPoint, arg, errorCode, errorMsg, errDetail);
    }

    @Override
    public void trackStat(String category, String event, JSONObject params, JSONObject measures) {
        // The JSON params and measures objects are handed over as they are, without being read or
        // copied here.
        WML.getInstance().getService(IWMLUserTrackService.class).trackStat(category, event, params, measures);
    }
    @Override
    public void commitEvent(String eventName, int eventCode, Object params1, Object params2, Object params3, String... params) {

    }
}
