package com.taobao.taolive.room.mediaplatform;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.NavUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Room-wide actions asked for by the media platform. They are posted as the
 * "com.taobao.taolive.room.mediaplatform_*" events that the room controller handles.
 */
public class GlobalControls {

    private static final String ROOM_URL = "http://h5.example/taolive/video.html";

    public static void switchToLandscape() {
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_switch_to_landscape");
    }

    public static void switchToPortrait() {
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_switch_to_portrait");
    }

    public static void closeRoom() {
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_close_room");
    }

    public static void navToURL(Context context, String url, boolean needDisableSmallWindow) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        NavUtils.nav(context, url, needDisableSmallWindow);
    }

    /**
     * Opens room liveId. The room URL carries id, livesource, and when given timePointPlayUrl and
     * videoGood, all as passed in. With customRecJump the switch is posted for the room controller,
     * otherwise the URL is opened.
     */
    public static void switchRoom(Context context, String liveId, String timePointPlayUrl, String liveSource, String videoGood) {
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        StringBuilder url = new StringBuilder(ROOM_URL).append("?id=").append(liveId);
        if (!TextUtils.isEmpty(liveSource)) {
            url.append("&livesource=").append(liveSource);
        }
        if (!TextUtils.isEmpty(timePointPlayUrl)) {
            url.append("&timePointPlayUrl=").append(timePointPlayUrl);
        }
        if (!TextUtils.isEmpty(videoGood)) {
            url.append("&videoGood=").append(videoGood);
        }
        if (TBLiveGlobals.customRecJump) {
            Map<String, String> params = new HashMap<>();
            params.put("url", url.toString());
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_switch_room", params);
        } else if (context != null) {
            NavUtils.nav(context, url.toString(), new Bundle(), false);
        }
    }
}
