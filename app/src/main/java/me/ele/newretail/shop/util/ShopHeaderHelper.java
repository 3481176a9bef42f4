/*
 * Decides which promotional header the shop page shows from the JSON held in a ShopInfo. It also
 * offers helpers around that header: opening a web URL as a pop layer, finishing or refreshing the
 * current half-screen activity, and a style check. resolveHeaderType drives shouldShowHeader. The
 * other helpers stand alone and act on whatever activity ActivityTracker reports as current.
 */
package me.ele.newretail.shop.util;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.util.MD5Util;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.component.halfscreen.HalfScreenActivity;
import me.ele.eleadapter.business.util.CollectionUtils2;
import me.ele.elepoplayer.ElePopLayer;
import me.ele.elepoplayer.PopUriBuilder;
import me.ele.newretail.shop.model.ShopInfo;

public class ShopHeaderHelper {
    private static transient IpChange $ipChange = null;
    /**
     * Public and non-final, so other code can read or replace these links. Both use the
     * storeInfoDetail route and differ only in their anchorCellId value.
     */
    public static String discountInfoUrl = "shopapp://storeInfoDetail?anchorCellId=shopInfoDiscountHeaderv2_2";
    public static String redPacketUrl = "shopapp://storeInfoDetail?anchorCellId=shopInfoRedPacketsHeader_2";

    public enum HeaderType {
        DISMISS,
        RED_PACKET,
        DISCOUNT_INFO
    }

    public static boolean shouldShowHeader(ShopInfo shopInfo) {
        if (AndroidInstantRuntime.support($ipChange, "15121")) {
            return ((Boolean) $ipChange.ipc$dispatch("15121", new Object[]{shopInfo})).booleanValue();
        }
        // True for both RED_PACKET and DISCOUNT_INFO.
        return resolveHeaderType(shopInfo) != HeaderType.DISMISS;
    }

    public static HeaderType resolveHeaderType(ShopInfo shopInfo) {
        if (AndroidInstantRuntime.support($ipChange, "15095")) {
            return (HeaderType) $ipChange.ipc$dispatch("15095", new Object[]{shopInfo});
        } else if (shopInfo == null) {
            return HeaderType.DISMISS;
        } else {
            try {
                // Red packets take priority: a non-empty storeExclusiveHongbaos array returns
                // RED_PACKET even when discount activities are present too.
                if (shopInfo.storeExclusiveHongbao != null && CollectionUtils2.isNotEmpty(shopInfo.storeExclusiveHongbao.getJSONArray("storeExclusiveHongbaos"))) {
                    return HeaderType.RED_PACKET;
                }
                // With no red packets, a missing mStoreInfo or an activities array that isn't
                // non-empty gives DISMISS. An activities array of length 2, for example, gives
                // DISCOUNT_INFO.
                if (shopInfo.mStoreInfo == null || !CollectionUtils2.isNotEmpty(shopInfo.mStoreInfo.getJSONArray("activities"))) {
                    return HeaderType.DISMISS;
                }
                return HeaderType.DISCOUNT_INFO;
            } catch (Exception e) {
                // Any exception while reading the JSON falls back to hiding the header, so callers
                // never see it.
                e.printStackTrace();
                return HeaderType.DISMISS;
            }
        }
    }

    // Reads the coupon flag but always answers false.
    public static boolean hasEtCoupon(JSONObject json) {
        if (AndroidInstantRuntime.support($ipChange, "15116")) {
            return ((Boolean) $ipChange.ipc$dispatch("15116", new Object[]{json})).booleanValue();
        }
        try {
            json.getJSONObject("etCouponInfo").getBoolean("hasEtCoupon");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void showPopup(String str) {
        if (AndroidInstantRuntime.support($ipChange, "15106")) {
            $ipChange.ipc$dispatch("15106", new Object[]{str});
            return;
        }
        // The MD5 of the URL serves as the popup's uuid, so the same URL always yields the same
        // id. The popup is set to open directly, with a modal threshold of 1.0.
        String uri = new PopUriBuilder().setWebUrl(str).setUuid(MD5Util.md5(str)).setDirectOpen().setModalThreshold(1.0f).buildUri();
        // An empty URI from the builder means no event is broadcast, and the caller gets no
        // signal.
        if (StringUtils2.isNotEmpty(uri)) {
            ElePopLayer.broadcastEvent(uri, null);
        }
    }

    public static void dismissHalfScreen() {
        if (AndroidInstantRuntime.support($ipChange, "15089")) {
            $ipChange.ipc$dispatch("15089", new Object[0]);
            return;
        }
        Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
        // instanceof is false for a null activity, so with no tracked activity or one of another
        // type the call does nothing.
        if (currentActivity instanceof HalfScreenActivity) {
            currentActivity.finish();
        }
    }

    public static void refreshHalfScreen() {
        if (AndroidInstantRuntime.support($ipChange, "15110")) {
            $ipChange.ipc$dispatch("15110", new Object[0]);
            return;
        }
        Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
        if (currentActivity instanceof HalfScreenActivity) {
            ((HalfScreenActivity) currentActivity).refreshData();
        }
    }

    private static String buildHeaderTag(String str) {
        if (AndroidInstantRuntime.support($ipChange, "15091")) {
            return (String) $ipChange.ipc$dispatch("15091", new Object[]{str});
        }
        // For example, "shop1" becomes "refreshHeader@shop1".
        return "refreshHeader@" + str;
    }

    public static boolean isStyleLight(int style) {
        if (AndroidInstantRuntime.support($ipChange, "15127")) {
            return ((Boolean) $ipChange.ipc$dispatch("15127", new Object[]{Integer.valueOf(style)})).booleanValue();
        }
        // Only the value 1 counts as light; every other integer, including 0 and negatives, does
        // not.
        return 1 == style;
    }
}
