/*
 * Builds string maps of tracking parameters for link-live and connection interactions and hands
 * them to TrackUtils as either a button-click event or a show event. Each method drops null or
 * empty string arguments and adds fixed keys. It then copies any caller-supplied map last, so
 * those entries override the built ones. linkTrack also reads the four static source fields, so
 * its output depends on what was last stored in them. When $ipChange holds an IpChange, every
 * method forwards its arguments to ipc$dispatch with a descriptor string instead of running its
 * own body.
 */
package com.taobao.taolive.room.ui.pk;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.utils.TrackUtils;

import java.util.HashMap;
import java.util.Map;

public class PKTrackUtil {
    /**
     * Each method reads this once into a local, so the null check and the dispatch use the same
     * reference even if the field changes meanwhile.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * These four static values are shared by every linkTrack call; each is added under its own key
     * only when it is non-empty at the moment of the call.
     */
    public static String linkId;
    public static String srcAnchorId;
    public static String srcLiveId;
    public static String srcPushId;

    static {
        ReportUtil.addClassCallTime(1761192281);
    }

    /**
     * eventType selects the tracker: 2101 sends a click through trackBtnWithExtras, 2201 sends a
     * show through trackShow, and any other value builds the map and returns without sending. str
     * is the event name, while str2 and str3 become feed_id and account_id.
     */
    public static void linkTrack(int eventType, String str, String str2, String str3, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            HashMap<String, String> hashMap = new HashMap<>();
            if (!TextUtils.isEmpty(str2)) {
                hashMap.put("feed_id", str2);
            }
            if (!TextUtils.isEmpty(str3)) {
                hashMap.put("account_id", str3);
            }
            if (!TextUtils.isEmpty(linkId)) {
                hashMap.put("link_live_id", linkId);
            }
            if (!TextUtils.isEmpty(srcLiveId)) {
                hashMap.put("src_live_id", srcLiveId);
            }
            if (!TextUtils.isEmpty(srcAnchorId)) {
                hashMap.put("src_anchor_id", srcAnchorId);
            }
            if (!TextUtils.isEmpty(srcPushId)) {
                hashMap.put("src_push_user_id", srcPushId);
            }
            // Copied after every built key, so a caller entry such as feed_id replaces the value
            // taken from str2 or from the static fields.
            if (map != null) {
                hashMap.putAll(map);
            }
            if (eventType == 2101) {
                TrackUtils.trackBtnWithExtras(str, hashMap);
            } else if (eventType == 2201) {
                TrackUtils.trackShow(str, hashMap);
            }
            return;
        }
        ipChange.ipc$dispatch("linkTrack.(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{Integer.valueOf(eventType), str, str2, str3, map});
    }

    /**
     * Always sends a show event named str, with str3 as connectfeed_id and str2 as connection_id
     * when each is non-empty; entries in map then override those keys.
     */
    public static void exposeUserTrack(String str, String str2, String str3, Map map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            HashMap<String, String> hashMap = new HashMap<>();
            if (!TextUtils.isEmpty(str3)) {
                hashMap.put("connectfeed_id", str3);
            }
            if (!TextUtils.isEmpty(str2)) {
                hashMap.put("connection_id", str2);
            }
            if (map != null) {
                hashMap.putAll(map);
            }
            TrackUtils.trackShow(str, hashMap);
            return;
        }
        ipChange.ipc$dispatch("exposeUserTrack.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{str, str2, str3, map});
    }

    /**
     * Sends a click event named str; str3, str2 and str4 go under connectfeed_id, connection_id
     * and pkid when non-empty, and VideoCallPk is always set to 1.
     */
    public static void clickTrack(String str, String str2, String str3, String str4) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            HashMap<String, String> hashMap = new HashMap<>();
            if (!TextUtils.isEmpty(str3)) {
                hashMap.put("connectfeed_id", str3);
            }
            if (!TextUtils.isEmpty(str2)) {
                hashMap.put("connection_id", str2);
            }
            if (!TextUtils.isEmpty(str4)) {
                hashMap.put("pkid", str4);
            }
            hashMap.put("VideoCallPk", "1");
            TrackUtils.trackBtnWithExtras(str, hashMap);
            return;
        }
        ipChange.ipc$dispatch("clickTrack.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{str, str2, str3, str4});
    }

    /**
     * Works like the four-argument clickTrack, but map is copied after VideoCallPk is set, so a
     * map holding VideoCallPk replaces the 1.
     */
    public static void clickTrack(String str, String str2, String str3, String str4, Map map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            HashMap<String, String> hashMap = new HashMap<>();
            if (!TextUtils.isEmpty(str3)) {
                hashMap.put("connectfeed_id", str3);
            }
            if (!TextUtils.isEmpty(str2)) {
                hashMap.put("connection_id", str2);
            }
            if (!TextUtils.isEmpty(str4)) {
                hashMap.put("pkid", str4);
            }
            hashMap.put("VideoCallPk", "1");
            if (map != null) {
                hashMap.putAll(map);
            }
            TrackUtils.trackBtnWithExtras(str, hashMap);
            return;
        }
        ipChange.ipc$dispatch("clickTrack.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{str, str2, str3, str4, map});
    }
}
