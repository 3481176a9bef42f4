/*
 * Collects the context of the currently shown video (content id, author, list position, rank id,
 * restaurant and a server-supplied tracking object) into static fields and turns each user action
 * on the video detail screen into a UT exposure, click or custom event. setParams and setBaseParam
 * fill the shared fields, getBaseMap copies them into a fresh parameter map that most event
 * methods extend, and getSpmProviderBySeed splits a dotted spm string into the four parts the
 * tracker asks for. Playback timing works as a small state machine: playVideoStart opens a
 * session, playVideoPause and playVideoResume add up watched time, and playVideoEnd reports the
 * total and clears it. A second clock, starTime, is restarted by initData, setVideoSource and
 * ClickPlay and feeds the click_duration and play-time events. All state is static and shared, so
 * every event reports whatever was set last, and the setters must run before the events they
 * describe.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.slide.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.service.account.AccountService;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse;

/**
 * Has no instance state; every member is static, so one set of tracking values is shared by all
 * callers in the process.
 */
public class VideoDetailUTTrack {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-338879828);
    }

    private static String AUTHOR_ID = "";
    private static String AUTHOR_TYPE;
    /**
     * Public and mutable, and the prefix of most spm strings below; with this value pageExpro uses
     * the seed a13.b19837.Play.Exposure-Video.
     */
    public static String SMP_AB = "a13.b19837";
    /**
     * Zero means no video id is known; getBaseMap then leaves avid out.
     */
    private static Long AVID = 0L;
    /**
     * Still read by ClickShop, ClickItem, ClickPlay, ClickFinishPlay and ClickItemPoplayer as the
     * base time for click_duration and play-time values.
     */
    @Deprecated
    private static long starTime = 0;
    private static String videoSource;

    /**
     * Kept as a plain Object and reported only through toString under the content key, or as an
     * empty string when null.
     */
    private static Object sUtTrackMap;
    private static int sItemPostion = 0;
    private static String sRankId;
    private static String RESTAURANT_ID;

    public static void initData() {
        // Each public method opens with this guard: when AndroidInstantRuntime.support reports a
        // replacement for this method key, the arguments go to ipc$dispatch and the body below is
        // skipped, so none of its state changes happen on that path.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39827")) {
            ipChange.ipc$dispatch("39827", new Object[0]);
            return;
        }
        // Resets the per-video fields and restarts starTime. Clearing beFinish lets
        // ClickFinishPlay report again. sUtTrackMap, sRankId, RESTAURANT_ID and the playback
        // session fields are left untouched, so they keep the previous video's values until
        // setBaseParam or setParams replace them.
        AVID = 0L;
        AUTHOR_ID = "";
        AUTHOR_TYPE = "";
        videoSource = "";
        starTime = System.currentTimeMillis();
        beFinish = false;
        sItemPostion = 0;
    }

    /**
     * Returns a new HashMap on each call, so callers can add keys without touching shared state.
     * avid is added only when it is positive and author_type only when it is non-empty, but
     * author_id is added whenever it is non-null, even if empty. rank_id and restaurant_id are put
     * even when null, which HashMap accepts. index is always present; for example, position 3
     * gives index "3".
     */
    private static Map<String, String> getBaseMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39809")) {
            return (Map<String, String>) ipChange.ipc$dispatch("39809", new Object[0]);
        }
        Map<String, String> map = new HashMap<>();
        if (AVID != null && AVID > 0) {
            map.put("avid", "" + AVID);
        }
        if (AUTHOR_ID != null) {
            map.put("author_id", "" + AUTHOR_ID);
        }
        if (!TextUtils.isEmpty(AUTHOR_TYPE)) {
            map.put("author_type", AUTHOR_TYPE);
        }
        map.put("index", "" + sItemPostion);
        map.put("rank_id", sRankId);
        map.put("restaurant_id", RESTAURANT_ID);

        map.put("content", sUtTrackMap == null ? "" : sUtTrackMap.toString());
        return map;
    }

    /**
     * Builds an spm provider from a dotted "a.b.c.d" seed; returns null when the seed has fewer than four parts.
     */
    private static UTTrackerUtil.SpmProvider getSpmProviderBySeed(String seed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39820")) {
            return (UTTrackerUtil.SpmProvider) ipChange.ipc$dispatch("39820", new Object[]{seed});
        }
        // A null seed is caught here as well, since TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(seed)) {
            return null;
        }
        // split takes a regex, so the dot is escaped. For "a13.b19837.Play.Exposure-Video" the
        // parts are a13, b19837, Play and Exposure-Video. Parts after the fourth are ignored, and
        // a seed with only three parts falls through to the null return.
        final String[] splits = seed.split("\\.");
        if (splits.length >= 4) {
            // The anonymous provider captures the final splits array, so each getter returns its
            // fixed slot from the original seed.
            return new UTTrackerUtil.FullSpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(754000953);
                }

                @Override
                public String getSpma() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "39491")) {
                        return (String) ipChange2.ipc$dispatch("39491", new Object[]{this});
                    } else {
                        return splits[0];
                    }
                }

                @Override
                public String getSpmb() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "39497")) {
                        return (String) ipChange2.ipc$dispatch("39497", new Object[]{this});
                    } else {
                        return splits[1];
                    }
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "39499")) {
                        return (String) ipChange2.ipc$dispatch("39499", new Object[]{this});
                    } else {
                        return splits[2];
                    }
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "39503")) {
                        return (String) ipChange2.ipc$dispatch("39503", new Object[]{this});
                    } else {
                        return splits[3];
                    }
                }
            };
        }
        return null;
    }


    /**
     * Reads the launch extras. Missing keys fall back to 0 or "", so a missing content_id leaves
     * AVID at 0 and getBaseMap then omits avid. It does not reset sItemPostion, sRankId or
     * sUtTrackMap.
     */
    public static void setParams(Bundle extras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39908")) {
            ipChange.ipc$dispatch("39908", new Object[]{extras});
            return;
        }
        AVID = extras.getLong("content_id", 0);
        AUTHOR_ID = extras.getString("author_id", "");
        AUTHOR_TYPE = extras.getString("author_type", "");
        RESTAURANT_ID = extras.getString("restaurant_id", "");
    }

    private static String mContentId = "";

    /**
     * Replaces the shared context with one feed item's data. A null bean or result returns early
     * and leaves every earlier value in place.
     */
    public static void setBaseParam(VideoInfoResponse.Bean bean, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39886")) {
            ipChange.ipc$dispatch("39886", new Object[]{bean, Integer.valueOf(position)});
            return;
        }
        if (bean == null || bean.result == null) {
            return;
        }
        sUtTrackMap = bean.result.utLogMap;
        sRankId = bean.result.rankId;
        // Only a positive videoId is kept. Otherwise AVID becomes 0, so getBaseMap drops avid
        // instead of reporting the previous item's id.
        if (bean.result.videoInfo != null && bean.result.videoInfo.videoId > 0) {
            AVID = bean.result.videoInfo.videoId;
        } else {
            AVID = 0L;
        }
        String nicname = "";
        // Without authorInfo the author fields are blanked rather than kept from the previous
        // item. nicname is used only in the debug log below.
        if (bean.result.authorInfo != null) {
            AUTHOR_ID = bean.result.authorInfo.havanaIdString;
            AUTHOR_TYPE = bean.result.authorInfo.type;
            if (bean.result.authorInfo.nick != null) {
                nicname = " nick：" + bean.result.authorInfo.nick;
            }
        } else {
            nicname = "";
            AUTHOR_ID = "";
            AUTHOR_TYPE = "";
        }
        sItemPostion = position;
        // mContentId changes only for a positive contentId, so an item without one keeps the
        // previous id, and the pause and resume checks compare against that id.
        if (bean.result.contentId > 0) {
            mContentId = "" + bean.result.contentId;
        }
        LifeTrackerUtils.trackLog("VideoDetailUTTrack-Tag", Log.DEBUG, "setBaseParam:" + sItemPostion + "   auter:" + AUTHOR_ID + nicname);
    }

    /**
     * Reports the video exposure. A non-empty shop id from the response overrides, in this event's
     * map only, the restaurant_id that getBaseMap took from setParams.
     */
    public static void pageExpro(View view, VideoInfoResponse.Bean bean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39835")) {
            ipChange.ipc$dispatch("39835", new Object[]{view, bean});
            return;
        }
        if (bean == null || bean.result == null) {
            return;
        }
        LifeTrackerUtils.trackLog("VideoDetailUTTrack-Tag", Log.DEBUG, "pageExpro:" + sItemPostion + "   auter:" + AUTHOR_ID);
        VideoInfoResponse.VideoInfoBean videoInfoBean = bean.result;
        Map<String, String> map = getBaseMap();
        if (videoInfoBean.shopInfo != null && !TextUtils.isEmpty(videoInfoBean.shopInfo.id)) {
            map.put("restaurant_id", videoInfoBean.shopInfo.id);
        }
        UTTrackerUtil.trackExpo("Exposure-Video", map, getSpmProviderBySeed(SMP_AB + ".Play.Exposure-Video"));
    }

    /**
     * Sends nothing for a null shop or an empty shop id. It shares spm suffix c50465.d104023 with
     * ClickShop; the two events differ in name and in ClickShop's extra click_duration.
     */
    public static void ExposureShop(VideoInfoResponse.ShopInfo bean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39781")) {
            ipChange.ipc$dispatch("39781", new Object[]{bean});
        } else if (bean == null || TextUtils.isEmpty(bean.id)) {
        } else {
            String id = bean.id;
            LifeTrackerUtils.trackLog("VideoDetailUTTrack-Tag", Log.DEBUG, "ExposureShop:" + sItemPostion + "   auter:" + AUTHOR_ID);
            String spm = SMP_AB + ".c50465.d104023";
            Map<String, String> map = getBaseMap();
            map.put("restaurant_id", id);
            map.put("Shop_type", bean.shopType);
            if (!TextUtils.isEmpty(bean.distance)) {
                map.put("distance", bean.distance);
            }
            map.put("is_shop", "1");
            map.put("delivery_time", "" + bean.orderLeadTime);
            map.put("delivery_price", "" + bean.floatDeliveryFee);
            UTTrackerUtil.trackExpo("Exposure-Shop", map, getSpmProviderBySeed(spm));
        }
    }

    public static void ClickShop(VideoInfoResponse.ShopInfo bean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39725")) {
            ipChange.ipc$dispatch("39725", new Object[]{bean});
        } else if (bean == null || TextUtils.isEmpty(bean.id)) {
        } else {
            String id = bean.id;
            LifeTrackerUtils.trackLog("VideoDetailUTTrack-Tag", Log.DEBUG, "ClickShop:" + sItemPostion + "   auter:" + AUTHOR_ID);
            String spm = SMP_AB + ".c50465.d104023";
            Map<String, String> map = getBaseMap();
            map.put("restaurant_id", id);
            map.put("is_shop", "1");
            map.put("Shop_type", bean.shopType);
            if (!TextUtils.isEmpty(bean.distance)) {
                map.put("distance", bean.distance);
            }
            // The time since starTime, which initData, setVideoSource and ClickPlay restart. For
            // example, starTime 10000 and now 14500 give click_duration "4500".
            long shopResidenceTime = System.currentTimeMillis() - starTime;
            map.put("delivery_time", "" + bean.orderLeadTime);
            map.put("delivery_price", "" + bean.floatDeliveryFee);
            map.put("click_duration", "" + shopResidenceTime);
            UTTrackerUtil.trackClick("Click-Shop", map, getSpmProviderBySeed(spm));
        }
    }

    /**
     * The position is appended to the d part of the spm, so position 2 gives c50466.d104024_2,
     * while ClickTag uses the bare d104024. A non-empty title fills both label_title and keyword.
     */
    public static void ExposureTag(String id, String title, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39786")) {
            ipChange.ipc$dispatch("39786", new Object[]{id, title, Integer.valueOf(position)});
            return;
        }
        LifeTrackerUtils.trackLog("VideoDetailUTTrack-Tag", Log.DEBUG, "ExposureTag:" + sItemPostion + "   auter:" + AUTHOR_ID);
        String spm = SMP_AB + ".c50466.d104024_" + position;
        Map<String, String> map = getBaseMap();
        if (!TextUtils.isEmpty(id)) {
            map.put("restaurant_id", id);
        }
        if (!TextUtils.isEmpty(title)) {
            map.put("label_title", title);
            map.put("keyword", title);
        }
        UTTrackerUtil.trackExpo("Exposure-Tag", map, getSpmProviderBySeed(spm));
    }

    public static void ClickTag(String id, String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39737")) {
            ipChange.ipc$dispatch("39737", new Object[]{id, title});
            return;
        }
        String spm = SMP_AB + ".c50466.d104024";
        Map<String, String> map = getBaseMap();
        if (!TextUtils.isEmpty(id)) {
            map.put("restaurant_id", id);
        }
        if (!TextUtils.isEmpty(title)) {
            map.put("label_title", title);
            map.put("keyword", title);
        }
        UTTrackerUtil.trackClick("Click-Tag", map, getSpmProviderBySeed(spm));
    }

    /**
     * Exposure and click for the item entrance share spm c50467.d104025 and send only the base
     * map.
     */
    public static void ExposureItemEntrance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39766")) {
            ipChange.ipc$dispatch("39766", new Object[0]);
            return;
        }
        LifeTrackerUtils.trackLog("VideoDetailUTTrack-Tag", Log.DEBUG, "ExposureItemEntrance:" + sItemPostion + "   auter:" + AUTHOR_ID);
        String spm = SMP_AB + ".c50467.d104025";
        UTTrackerUtil.trackExpo("Exposure-ItemEntrance", getBaseMap(), getSpmProviderBySeed(spm));
    }

    public static void ClickItemEntrance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39684")) {
            ipChange.ipc$dispatch("39684", new Object[0]);
            return;
        }
        String spm = SMP_AB + ".c50467.d104025";
        UTTrackerUtil.trackClick("Click-ItemEntrance", getBaseMap(), getSpmProviderBySeed(spm));
    }

    /**
     * restaurant_id is added only for a non-empty shopId and item_id only for a positive id.
     * label_title and item_type are put as given, nulls included.
     */
    public static void ExposureItem(String shopId, long id, String typeName, String shopname) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39751")) {
            ipChange.ipc$dispatch("39751", new Object[]{shopId, Long.valueOf(id), typeName, shopname});
            return;
        }
        String spm = SMP_AB + ".c50467.d104026";
        Map<String, String> map = getBaseMap();
        if (!TextUtils.isEmpty(shopId)) {
            map.put("restaurant_id", "" + shopId);
        }
        if (id > 0) {
            map.put("item_id", "" + id);
        }
        map.put("is_shop", "1");
        map.put("label_title", shopname);
        map.put("item_type", typeName);


        UTTrackerUtil.trackExpo("Exposure-Item", map, getSpmProviderBySeed(spm));
    }

    /**
     * Takes the whole shop, unlike ExposureItem, so it can add the delivery fields and
     * click_duration. A null shop sends nothing. An empty shop id still sends, keeping whatever
     * restaurant_id getBaseMap supplied.
     */
    public static void ClickItem(VideoInfoResponse.ShopInfo bean, long id, String typeName, String shopname) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39674")) {
            ipChange.ipc$dispatch("39674", new Object[]{bean, Long.valueOf(id), typeName, shopname});
            return;
        }
        if (bean == null) {
            return;
        }
        String shopId = bean.id;
        String spm = SMP_AB + ".c50467.d104026";
        Map<String, String> map = getBaseMap();
        if (!TextUtils.isEmpty(shopId)) {
            map.put("restaurant_id", shopId);
        }
        if (id > 0) {
            map.put("item_id", "" + id);
        }
        long shopResidenceTime = System.currentTimeMillis() - starTime;
        map.put("delivery_time", "" + bean.orderLeadTime);
        map.put("delivery_price", "" + bean.floatDeliveryFee);
        map.put("click_duration", "" + shopResidenceTime);
        map.put("is_shop", "1");
        map.put("label_title", shopname);
        map.put("item_type", typeName);

        UTTrackerUtil.trackClick("Click-Item", map, getSpmProviderBySeed(spm));
    }

    /**
     * Like and its exposure share spm c50468.d104027 and carry only the base map.
     */
    public static void ClickLike() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39692")) {
            ipChange.ipc$dispatch("39692", new Object[0]);
            return;
        }
        String spm = SMP_AB + ".c50468.d104027";
        UTTrackerUtil.trackClick("Click-Like", getBaseMap(), getSpmProviderBySeed(spm));
    }

    public static void ExposureLike() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39775")) {
            ipChange.ipc$dispatch("39775", new Object[0]);
            return;
        }
        String spm = SMP_AB + ".c50468.d104027";
        UTTrackerUtil.trackExpo("Exposure-Like", getBaseMap(), getSpmProviderBySeed(spm));
    }

    /**
     * Comment events use spm c-part c50469 and differ in their d part.
     */
    public static void ClickComment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39640")) {
            ipChange.ipc$dispatch("39640", new Object[0]);
            return;
        }
        String spm = SMP_AB + ".c50469.d104028";
        UTTrackerUtil.trackClick("Click-Comment", getBaseMap(), getSpmProviderBySeed(spm));
    }

    public static void ReportComment(long id, int isPlay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39794")) {
            ipChange.ipc$dispatch("39794", new Object[]{Long.valueOf(id), Integer.valueOf(isPlay)});
            return;
        }
        String spm;
        // An isPlay of 0 builds the spm from SMP_AB; any other value uses the fixed spm string in
        // the else branch instead.
        if (isPlay == 0) {
            spm = SMP_AB + ".c50469.ReportComment";
        } else {
            spm = " a13.b18898.c47653.ReportComment";
        }
        Map<String, String> map = getBaseMap();
        // Stored under "comment", which is a different key from the "content" key that getBaseMap
        // fills.
        map.put("comment", "" + id);
        UTTrackerUtil.trackClick("Click-ReportComment", map, getSpmProviderBySeed(spm));
    }

    public static void ClickSendComment(long commentid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39713")) {
            ipChange.ipc$dispatch("39713", new Object[]{Long.valueOf(commentid)});
            return;
        }
        String spm = SMP_AB + ".c50469.d104029";
        Map<String, String> map = getBaseMap();
        map.put("comment", "" + commentid);
        UTTrackerUtil.trackClick("Click-SendComment", map, getSpmProviderBySeed(spm));
    }

    public static void ClickDeleteComment(long commentid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39647")) {
            ipChange.ipc$dispatch("39647", new Object[]{Long.valueOf(commentid)});
            return;
        }
        String spm = SMP_AB + ".c50469.d104030";
        Map<String, String> map = getBaseMap();
        map.put("comment", "" + commentid);
        UTTrackerUtil.trackClick("Click-DeleteComment", map, getSpmProviderBySeed(spm));
    }

    /**
     * The comment id goes under id, not comment as in the other comment events, and oper is passed
     * through unchanged as zan.
     */
    public static void ClickPraiseComment(long commentid, String oper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39705")) {
            ipChange.ipc$dispatch("39705", new Object[]{Long.valueOf(commentid), oper});
            return;
        }
        String spm = SMP_AB + ".c50469.d116591";
        Map<String, String> map = getBaseMap();
        map.put("id", "" + commentid);
        map.put("zan", oper);
        UTTrackerUtil.trackClick("Click-Pinglunzan", map, getSpmProviderBySeed(spm));
    }

    /**
     * The boolean is recorded under coupon as "1" for true and "0" for false.
     */
    public static void ClickFollow(boolean type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39667")) {
            ipChange.ipc$dispatch("39667", new Object[]{Boolean.valueOf(type)});
            return;
        }

        String spm = SMP_AB + ".c50470.d104032";
        Map<String, String> map = getBaseMap();
        map.put("coupon", type ? "1" : "0");
        UTTrackerUtil.trackClick("Click-Follow", map, getSpmProviderBySeed(spm));
    }

    /**
     * Records the source and restarts starTime. ClickPlay reports only while videoSource is
     * non-empty and then clears it, so each setVideoSource call leads to at most one Click-Play
     * and PlayTime pair.
     */
    public static void setVideoSource(String source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39913")) {
            ipChange.ipc$dispatch("39913", new Object[]{source});
            return;
        }
        videoSource = source;
        starTime = System.currentTimeMillis();
        videoSource.length();
    }

    /**
     * playStartTimeEx is the wall-clock start of the current playing stretch and playPauseDuration
     * the sum of finished stretches. It is 0 after clearPlayTime and -1 after a pause, and
     * playVideoEnd treats both as not playing.
     */
    private static long playStartTimeEx = 0;
    private static long playPauseDuration = 0;
    /**
     * Links the vvbegin and vvEnd custom events of one playback.
     */
    private static String playSessionId = "";

    /**
     * An empty contentId is ignored, so any earlier session keeps running. Otherwise it binds the
     * session to contentId and starts the timer from zero. It uses the given sessionId, or builds
     * one as the MD5 of AVID, the current time and the account user id. If the account service is
     * null, the old playSessionId stays.
     */
    public static void playVideoStart(String contentId, String sessionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39878")) {
            ipChange.ipc$dispatch("39878", new Object[]{contentId, sessionId});
            return;
        }
        LifeTrackerUtils.trackLog("VideoDetailUTTrack-Tag", Log.DEBUG, "playVideoStart:" + contentId + "  mContentId:" + mContentId);
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        mContentId = contentId;
        playStartTimeEx = System.currentTimeMillis();
        playPauseDuration = 0;
        if (TextUtils.isEmpty(sessionId)) {
            if (BaseApplication.getInstance(AccountService.class) != null) {
                playSessionId = MD5Util.md5("" + AVID + System.currentTimeMillis() + BaseApplication.getInstance(AccountService.class).getUserId());
            }
        } else {
            playSessionId = sessionId;
        }
    }

    /**
     * Sends vvbegin with duration 0. It reads neither mContentId nor the timer, so it can fire
     * before playVideoStart. It fills playSessionId only when it is still empty, using the same
     * MD5 recipe as playVideoStart.
     */
    public static void playStartTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39839")) {
            ipChange.ipc$dispatch("39839", new Object[0]);
            return;
        }
        String str = SMP_AB + ".Play.vvbegin";
        if (TextUtils.isEmpty(playSessionId) && BaseApplication.getInstance(AccountService.class) != null) {
            playSessionId = MD5Util.md5("" + AVID + System.currentTimeMillis() + BaseApplication.getInstance(AccountService.class).getUserId());
        }
        Map<String, String> map = getBaseMap();
        map.put("duration", "" + 0);
        map.put("play_session_id", playSessionId);
        trackCustomEvent("12002", "vvbegin", str, map);
    }

    public static void playVideoPause(String cotentId) {
        //+ 记录播放时间
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39856")) {
            ipChange.ipc$dispatch("39856", new Object[]{cotentId});
            return;
        }
        LifeTrackerUtils.trackLog("VideoDetailUTTrack-Tag", Log.DEBUG, "playVideoPause:" + cotentId + "  mContentId:" + mContentId);
        // Calls for an empty id, or before any content is bound, are ignored.
        if (TextUtils.isEmpty(cotentId) || TextUtils.isEmpty(mContentId)) {
            return;
        }
        // A pause for other content is only logged, so one video's timer is not charged to
        // another.
        if (!mContentId.equals(cotentId)) {
            LifeTrackerUtils.trackLog("VideoDetailUTTrack-Tag", Log.DEBUG, "playVideoPause noequal:" + cotentId + "  mContentId:" + mContentId);
            return;
        }
        // Adds the running stretch to the total. For example, a total of 2000, a start at 10000
        // and now at 13000 give 5000, which is reported as duration.
        playPauseDuration = playPauseDuration + System.currentTimeMillis() - playStartTimeEx;
        String spm = SMP_AB + ".Play.vvEnd";
        Map<String, String> map = getBaseMap();
        map.put("duration", "" + playPauseDuration);
        map.put("play_session_id", playSessionId);
        trackCustomEvent("12003", "vvEnd", spm, map);
        LifeTrackerUtils.trackLog("VideoDetailUTTrack-Tag", Log.DEBUG, "playVideoPause:" + cotentId + "  mContentId:" + mContentId + "   duration:" + playPauseDuration);
        // -1 marks the timer as stopped, so playVideoEnd reports only the accumulated total.
        playStartTimeEx = -1L;
    }

    public static void playVideoResume(String cotentId) {
        //+ 记录播放时间
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39866")) {
            ipChange.ipc$dispatch("39866", new Object[]{cotentId});
            return;
        }
        LifeTrackerUtils.trackLog("VideoDetailUTTrack-Tag", Log.DEBUG, "playVideoResume:" + cotentId + "  mContentId:" + mContentId);
        if (TextUtils.isEmpty(cotentId) || TextUtils.isEmpty(mContentId)) {
            return;
        }
        if (!mContentId.equals(cotentId)) {
            LifeTrackerUtils.trackLog("VideoDetailUTTrack-Tag", Log.DEBUG, "playVideoResume noequal:" + cotentId + "  mContentId:" + mContentId);
            return;
        }
        // Starts a new stretch without touching playPauseDuration, so the next pause or end adds
        // only the time since this resume.
        playStartTimeEx = System.currentTimeMillis();
    }

    /**
     * Unlike pause and resume, a content id mismatch here is only logged, and vvEnd still goes out
     * with the current totals. An empty id on either side sends nothing.
     */
    public static void playVideoEnd(String oid) {
        //+ 记录播放时间
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39844")) {
            ipChange.ipc$dispatch("39844", new Object[]{oid});
            return;
        }
        if (TextUtils.isEmpty(oid) || TextUtils.isEmpty(mContentId)) {
            return;
        }
        if (!mContentId.equals(oid)) {
            LifeTrackerUtils.trackLog("VideoDetailUTTrack-Tag", Log.DEBUG, "playVideoEnd noequal:" + oid + "  mContentId:" + mContentId);
        }
        String spm = SMP_AB + ".Play.vvEnd";
        Map<String, String> map = getBaseMap();
        // duration is a float, so it is reported with a decimal part, for example "5000.0".
        float duration = playPauseDuration;
        // paused: only the accumulated duration counts
        if (playStartTimeEx <= 0) {
            duration = playPauseDuration;
        } else {
            //+ start to end
            duration = playPauseDuration + System.currentTimeMillis() - playStartTimeEx;
        }
        // Example: 3000 accumulated, resumed at 20000 and ended at 21500 gives 4500.0. If the last
        // call was a pause, the result is just 3000.0.
        map.put("duration", "" + duration);
        map.put("play_session_id", playSessionId);
        trackCustomEvent("12003", "vvEnd", spm, map);
        LifeTrackerUtils.trackLog("VideoDetailUTTrack-Tag", Log.DEBUG, "playVideoEnd:" + oid + "  mContentId:" + mContentId + "   duration:" + duration);
        // Clearing mContentId makes later pause, resume and end calls no-ops until playVideoStart
        // binds a new id. playSessionId is kept.
        clearPlayTime();
    }

    private static void clearPlayTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39807")) {
            ipChange.ipc$dispatch("39807", new Object[0]);
            return;
        }
        mContentId = "";
        playPauseDuration = 0;
        playStartTimeEx = 0;
    }

    /**
     * Set by ClickFinishPlay and cleared only by initData, so Click-FinishPlay goes out at most
     * once per initData call.
     */
    private static boolean beFinish = false;

    /**
     * Does nothing unless setVideoSource left a non-empty source.
     */
    public static void ClickPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39695")) {
            ipChange.ipc$dispatch("39695", new Object[0]);
        } else if (TextUtils.isEmpty(videoSource)) {
        } else {
            long playTime = System.currentTimeMillis() - starTime;
            // Click-Play needs more than 3000 ms since starTime. For example, 1500 ms skips it but
            // still reports PlayTime with duration 1500.
            if (playTime > 3000) {
                String spm = SMP_AB + ".c50471.d104033";
                Map<String, String> map = getBaseMap();
                UTTrackerUtil.trackClick("Click-Play", map, getSpmProviderBySeed(spm));
                LifeTrackerUtils.trackLog("VideoDetailUTTrack", Log.DEBUG, "ClickPlay utmap:" + map.toString());
            }
            // Runs whether or not Click-Play fired. starTime and videoSource are then reset, so
            // the next interval starts from zero and needs a new setVideoSource.
            ClickPlayTime(playTime);
            starTime = System.currentTimeMillis();
            videoSource = "";
        }
    }

    public static void ClickPlayTime(long playTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39698")) {
            ipChange.ipc$dispatch("39698", new Object[]{Long.valueOf(playTime)});
            return;
        }
        // Zero or negative times are dropped, so a call made in the same millisecond as the last
        // reset sends nothing.
        if (playTime <= 0) {
            return;
        }
        String spm = SMP_AB + ".c50471.d107332";
        Map<String, String> map = getBaseMap();

        map.put("duration", "" + playTime);
        // rank_id and content are put again with the same values getBaseMap already set. Fixed
        // entity and behaviour keys follow.
        map.put("rank_id", sRankId);
        map.put("content", sUtTrackMap == null ? "" : sUtTrackMap.toString());
        map.put("entity_type", "video");
        map.put("lbehavor_actiontype", "play");
        map.put("lbehavor_biztype", "waimai");

        UTTrackerUtil.trackClick("PlayTime", map, getSpmProviderBySeed(spm));
        LifeTrackerUtils.trackLog("VideoDetailUTTrack", Log.DEBUG, "ClickPlayTime utmap:" + map.toString());
    }

    public static void ClickFinishPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39660")) {
            ipChange.ipc$dispatch("39660", new Object[0]);
        } else if (beFinish) {
        } else {
            // Measured from starTime, so the value depends on which of initData, setVideoSource or
            // ClickPlay ran last.
            long playtime = System.currentTimeMillis() - starTime;

            String spm = SMP_AB + ".c50471.d104152";
            Map<String, String> map = getBaseMap();
            map.put("duration", "" + playtime);


            UTTrackerUtil.trackClick("Click-FinishPlay", map, getSpmProviderBySeed(spm));
            beFinish = true;
        }
    }

    /**
     * Report, share, double-click and drag use the Play c-part and send only the base map.
     */
    public static void ClickReport() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39710")) {
            ipChange.ipc$dispatch("39710", new Object[0]);
            return;
        }
        String spm = SMP_AB + ".Play.Report";
        UTTrackerUtil.trackClick("Click-Report", getBaseMap(), getSpmProviderBySeed(spm));
    }

    public static void ClickShare() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39719")) {
            ipChange.ipc$dispatch("39719", new Object[0]);
            return;
        }
        String spm = SMP_AB + ".Play.Share";
        UTTrackerUtil.trackClick("Click-Share", getBaseMap(), getSpmProviderBySeed(spm));
    }

    public static void ClickDoubleClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39653")) {
            ipChange.ipc$dispatch("39653", new Object[0]);
            return;
        }
        String spm = SMP_AB + ".Play.DoubleClick";
        UTTrackerUtil.trackClick("Click-DoubleClick", getBaseMap(), getSpmProviderBySeed(spm));
    }

    public static void ClickDrag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39655")) {
            ipChange.ipc$dispatch("39655", new Object[0]);
            return;
        }
        String spm = SMP_AB + ".Play.Drag";
        UTTrackerUtil.trackClick("Click-Drag", getBaseMap(), getSpmProviderBySeed(spm));
    }

    /**
     * A null shopInfo sends nothing. restaurant_id comes from shopInfo.id as is, even when empty.
     * The argument named shopId is stored as item_id and itemId as clk_area.
     */
    public static void ClickItemPoplayer(VideoInfoResponse.ShopInfo shopInfo, String shopId, String shopname, String typeName, String itemId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39688")) {
            ipChange.ipc$dispatch("39688", new Object[]{shopInfo, shopId, shopname, typeName, itemId});
            return;
        }
        if (shopInfo == null) {
            return;
        }
        String restaurantId = shopInfo.id;
        String spm = SMP_AB + ".c50467.ItemPoplayer";
        Map<String, String> map = getBaseMap();
        map.put("restaurant_id", restaurantId);
        map.put("item_id", shopId);
        map.put("is_shop", "1");
        map.put("label_title", shopname);
        map.put("clk_area", itemId);
        map.put("item_type", typeName);

        long playtime = System.currentTimeMillis() - starTime;
        map.put("delivery_time", "" + shopInfo.orderLeadTime);
        map.put("delivery_price", "" + shopInfo.floatDeliveryFee);
        map.put("click_duration", "" + playtime);

        UTTrackerUtil.trackClick("Click-ItemPoplayer", map, getSpmProviderBySeed(spm));
    }

    /**
     * Uses the same spm as ClickItemPoplayer. Every value is put as given, nulls included.
     */
    public static void ExposureItemPoplayer(String restaurantId, String shopId, String typeName, String shopname) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39769")) {
            ipChange.ipc$dispatch("39769", new Object[]{restaurantId, shopId, typeName, shopname});
            return;
        }
        String spm = SMP_AB + ".c50467.ItemPoplayer";
        Map<String, String> map = getBaseMap();
        map.put("restaurant_id", restaurantId);
        map.put("item_id", shopId);
        map.put("is_shop", "1");
        map.put("label_title", shopname);
        map.put("item_type", typeName);

        UTTrackerUtil.trackExpo("Exposure-ItemPoplayer", map, getSpmProviderBySeed(spm));
    }

    /**
     * Builds its map from scratch instead of using getBaseMap, so none of the video context is
     * attached. The URLs are reduced to presence flags; an empty apngUrl gives if_apng "0", any
     * other value gives "1".
     */
    public static void ExpoTabAnim(String apngUrl, String pngUrl, String bubble, String avid, String relationType, String iconTypeBI, String contentType, String itemCategoryId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39743")) {
            ipChange.ipc$dispatch("39743", new Object[]{apngUrl, pngUrl, bubble, avid, relationType, iconTypeBI, contentType, itemCategoryId});
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(apngUrl)) {
            map.put("if_apng", "0");
        } else {
            map.put("if_apng", "1");
        }
        if (TextUtils.isEmpty(pngUrl)) {
            map.put("if_png", "0");
        } else {
            map.put("if_png", "1");
        }
        if (!TextUtils.isEmpty(iconTypeBI)) {
            map.put("iconType", iconTypeBI);
        }
        if (!TextUtils.isEmpty(contentType)) {
            map.put("content_type", contentType);
        }
        if (!TextUtils.isEmpty(itemCategoryId)) {
            map.put("itemCategoryId", itemCategoryId);
        }
        map.put("buble", bubble);
        map.put("avid", avid);
        map.put("relation_type", relationType);

        // The same keys are merged into sExtMap so ClickTabAnim can send them. A later exposure
        // overwrites matching keys, while optional keys from an earlier exposure stay if the later
        // one omits them.
        if (sExtMap == null) {
            sExtMap = new HashMap<>();
        }
        sExtMap.putAll(map);

        // Uses a fixed seed rather than SMP_AB.
        UTTrackerUtil.trackExpo("Exposure-ZhenxiangIcon", map, getSpmProviderBySeed("a2ogi.11834692.tab.Transform"));

    }

    /**
     * Sends only after an exposure has filled sExtMap, then clears it, so each round of exposures
     * backs a single click event.
     */
    public static void ClickTabAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39730")) {
            ipChange.ipc$dispatch("39730", new Object[0]);
        } else if (sExtMap == null || sExtMap.size() == 0) {
        } else {
            UTTrackerUtil.trackClick("Click-ZhenxiangIcon", sExtMap, getSpmProviderBySeed("a2ogi.11834692.tab.Transform"));
            sExtMap.clear();
        }
    }

    /**
     * Holds the parameters of the latest tab exposures until ClickTabAnim sends and clears them.
     */
    private static Map<String, String> sExtMap = new HashMap<>();

    /**
     * Shared sender for the vvbegin and vvEnd events, with the spm added as a map entry instead of
     * a provider.
     */
    public static void trackCustomEvent(String ev, String id, String spm, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        // Here the guard is inverted: the local body runs when no replacement is reported.
        if (!AndroidInstantRuntime.support(ipChange, "39915")) {
            if (map != null) {
                // Copies the caller's map before adding spm, so the caller's map stays unchanged.
                Map<String, String> utMap = new HashMap<>(map);
                utMap.put("spm", spm);
                map = utMap;
            }
            LifeTrackerUtils.trackLog("VideoDetailUTTrack-Tag", Log.DEBUG, "trackCustomEvent:   args:" + map.toString());
            // Exceptions from customAdvance are logged to Crashlytics instead of being thrown back
            // into the playback callers.
            try {
                UTTrackerUtil.customAdvance(ev, id, map);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        } else {
            ipChange.ipc$dispatch("39915", new Object[]{ev, id, spm, map});
        }
    }

}
