/*
 * Stores mute settings for shop-detail and recommend-tab videos, plus a flag for whether the mute
 * tips were shown, in one private SharedPreferences file. Every method lazily loads that file into
 * a shared static field on first use. Getters default to muted (true) for both videos and to false
 * for the tips flag, and setters save through apply().
 */
package me.ele.warlock.o2olifecircle.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.UiThread;

import me.ele.base.BaseApplication;

public class VideoMuteUtils {
    /**
     * Public key and action strings for callers; this class itself only uses the private keys
     * below.
     */
    public static final String KEY_CURRENT_CONTENTID = "curContentId";
    public static final String ACTION_CHANGE_DELICIOUS_MUTE = "action_delicious_recommendtab_video";
    public static final String ACTION_CHANGE_SHOPVIDEO_MUTE = "action_delicious_change_video_mute";
    public static final String DELICIOUS_MUTE_TIPS_SHOWED = "delicious_mute_tips_showed";
    private static final String RECOMMEND_VIDEO_MUTE = "recommendtab_volume";
    private static final String SHOP_DETAIL_MUTE = "shopdetail_volume";
    private static final String VIDEO_MUTE_FILE = "delicious_video_mute";
    /**
     * Shared handle, filled by whichever method runs first and reused by all the others.
     */
    private static SharedPreferences sVideoPreferences;

    @UiThread
    public static boolean isShopDetailVideoMute() {
        if (sVideoPreferences == null) {
            sVideoPreferences = BaseApplication.get().getSharedPreferences(VIDEO_MUTE_FILE, Context.MODE_PRIVATE);
        }
        // Returns true (muted) until a value has been saved with setShopDetailVideoMute.
        return sVideoPreferences.getBoolean(SHOP_DETAIL_MUTE, true); // 默认消音
    }

    public static void setShopDetailVideoMute(boolean state) {
        if (sVideoPreferences == null) {
            sVideoPreferences = BaseApplication.get().getSharedPreferences(VIDEO_MUTE_FILE, Context.MODE_PRIVATE);
        }
        // apply() updates the in-memory value at once, so a following getter sees the new state
        // while the disk write runs in the background.
        sVideoPreferences.edit().putBoolean(SHOP_DETAIL_MUTE, state).apply();
    }

    public static boolean isDeliciousMuteTipsShowed() {
        if (sVideoPreferences == null) {
            sVideoPreferences = BaseApplication.get().getSharedPreferences(VIDEO_MUTE_FILE, Context.MODE_PRIVATE);
        }
        // Defaults to false, so the tips count as not yet shown until
        // setDeliciousMuteTipsShowed(true) is called.
        return sVideoPreferences.getBoolean(DELICIOUS_MUTE_TIPS_SHOWED, false);
    }

    public static void setDeliciousMuteTipsShowed(boolean isShowed) {
        if (sVideoPreferences == null) {
            sVideoPreferences = BaseApplication.get().getSharedPreferences(VIDEO_MUTE_FILE, Context.MODE_PRIVATE);
        }
        sVideoPreferences.edit().putBoolean(DELICIOUS_MUTE_TIPS_SHOWED, isShowed).apply();
    }

    public static boolean isDeliciousRecommendVideoMute() {
        if (sVideoPreferences == null) {
            sVideoPreferences = BaseApplication.get().getSharedPreferences(VIDEO_MUTE_FILE, Context.MODE_PRIVATE);
        }
        // Defaults to muted when setRecommendVideoMute has never been called.
        return sVideoPreferences.getBoolean(RECOMMEND_VIDEO_MUTE, true);// 默认消音
    }

    public static void setRecommendVideoMute(boolean state) {
        if (sVideoPreferences == null) {
            sVideoPreferences = BaseApplication.get().getSharedPreferences(VIDEO_MUTE_FILE, Context.MODE_PRIVATE);
        }
        // Same asynchronous apply() write as the other setters.
        sVideoPreferences.edit().putBoolean(RECOMMEND_VIDEO_MUTE, state).apply();
    }
}
