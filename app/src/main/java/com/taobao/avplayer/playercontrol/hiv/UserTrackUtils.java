package com.taobao.avplayer.playercontrol.hiv;

import com.taobao.avplayer.DWContext;
import com.taobao.taobaoavsdk.util.DWLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Click tracking of the video's controls: the context's tracking params with the click's own on top.
 */
public class UserTrackUtils {

    /**
     * A new map of the context's tracking params, with extra's entries over them;
     * extra may be null.
     */
    public static Map<String, String> getExtraUTParams(DWContext dwContext, Map<String, String> extra) {
        Map<String, String> params = new HashMap<>();
        if (dwContext != null && dwContext.getUTParams() != null) {
            params.putAll(dwContext.getUTParams());
        }
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    /**
     * Records a click on the named control. The context carries no tracking adapter, so the click
     * goes to the log.
     */
    public static void commitButtonUT(DWContext dwContext, String controlName, Map<String, String> params) {
        DWLogUtils.d("UserTrackUtils", "click " + controlName + " " + params);
    }
}
