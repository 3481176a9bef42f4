package com.taobao.taolive.room.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.nav.IActionUtils;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.share.IShareAdapter;
import com.taobao.taolive.sdk.model.common.AccountInfo;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** What the live room opens: goods, cart, shops, other rooms, and the share sheet. */
public class ActionUtils {
    /** The app's route to a live room; the room reads its id from the "id" parameter. */
    private static final String LIVE_ROOM_URL = "eleme://taobao_live?id=";

    public static String getLiveUrl(String liveId) {
        return LIVE_ROOM_URL + liveId;
    }

    /**
     * The page of the account with this id: the account page url that the room's data gives for
     * its broadcaster, or null for any other account.
     */
    public static String getDarenUrl(String accountId) {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        AccountInfo broadCaster = videoInfo == null ? null : videoInfo.broadCaster;
        if (broadCaster != null && !TextUtils.isEmpty(accountId) && TextUtils.equals(accountId, broadCaster.accountId)) {
            return broadCaster.accountInfoUrl;
        }
        return null;
    }

    /** Appraisal needs the upright room layout; a landscape room has none. */
    public static boolean checkJianbao(boolean landscape) {
        return !landscape;
    }

    /** Linking with another anchor needs the upright room layout; a landscape room has none. */
    public static boolean checkLinkLive(boolean landscape) {
        return !landscape;
    }

    /** The url with the parameter set to the value, replacing an earlier value of it. */
    public static String getUrlByKey(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        return builder.appendQueryParameter(key, value).build().toString();
    }

    public static void gotoDetail(Activity activity, long itemId, String title, String jumpURL, String pictUrl, boolean isReg, ArrayList<String> aliGouUrls) {
        IActionUtils actions = GardeLixAdapters.getActionUtils();
        if (actions != null) {
            actions.skipToGoodsDetail(activity, itemId, title, jumpURL, pictUrl, isReg, aliGouUrls);
        }
    }

    public static void gotoDetail(Activity activity, String openid) {
        IActionUtils actions = GardeLixAdapters.getActionUtils();
        if (actions != null) {
            actions.skipToGoodsDetail(activity, openid);
        }
    }

    public static void goToCommonDetail(Activity activity, LiveItem item, String openid) {
        goToCommonDetail(activity, item, openid, null);
    }

    public static void goToCommonDetail(Activity activity, LiveItem item, String openid, Map<String, String> sourceInfo) {
        IActionUtils actions = GardeLixAdapters.getActionUtils();
        if (actions != null) {
            actions.skipToGoodsDetail(activity, item, openid, sourceInfo == null ? new HashMap<String, String>() : new HashMap<>(sourceInfo));
        }
    }

    public static void addToCart(Activity activity, int requestCode, LiveItem item, HashMap<String, String> params) {
        IActionUtils actions = GardeLixAdapters.getActionUtils();
        if (actions != null) {
            actions.addToCart(activity, item, requestCode, params);
        }
    }

    public static void gotoShop(Context context, String url) {
        IActionUtils actions = GardeLixAdapters.getActionUtils();
        if (actions != null) {
            actions.gotoShop(context, url);
        }
    }

    /** Shares the room being watched. */
    public static void showShare(Context context, boolean landscape) {
        showShare(context, landscape, null);
    }

    public static void showShare(Context context, boolean landscape, Map<String, String> props) {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null || !(context instanceof Activity)) {
            return;
        }
        share((Activity) context, videoInfo.title, videoInfo.coverImg, videoInfo.liveId, props);
    }

    public static void shareLive(Activity activity, String text, String imageUrl, String liveId, String topic, Map<String, String> props) {
        share(activity, text, imageUrl, liveId, props);
    }

    public static void shareLandScapeLive(Activity activity, String text, String imageUrl, String liveId, String topic, boolean imageOnly, Map<String, String> props) {
        IShareAdapter adapter = TLiveAdapter.getInstance().getShareAdapter();
        if (adapter != null) {
            adapter.share(activity, text, text, getLiveUrl(liveId), liveId, imageUrl, imageOnly, props);
        }
    }

    private static void share(Activity activity, String text, String imageUrl, String liveId, Map<String, String> props) {
        IShareAdapter adapter = TLiveAdapter.getInstance().getShareAdapter();
        if (adapter != null) {
            adapter.share(activity, text, text, getLiveUrl(liveId), liveId, imageUrl, false, props);
        }
    }
}
