/*
 * Chooses which header, if any, a shop shows, and offers small actions around it.
 * resolveHeaderType looks at the ShopState and yields a HeaderType, which hasHeader and
 * isRedPacketType build on. showPopup opens a URL through the pop layer, and dismissHalfScreen or
 * refreshHalfScreen act on the current activity only when it is a HalfScreenActivity.
 */
package me.ele.newretail.shop.layout;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.util.MD5Util;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.component.halfscreen.HalfScreenActivity;
import me.ele.elepoplayer.PopLayerUriBuilder;
import me.ele.elepoplayer.ElePopLayer;
import me.ele.eleadapter.business.b.CollectionUtils2;
import me.ele.newretail.shop.model.ShopState;

public class StoreHeaderUtil {
    static {
        ReportUtil.addClassCallTime(-291202579);
    }

    private static transient IpChange $ipChange;
    /**
     * isRedPacketType compares against ordinal(), so reordering these constants changes what
     * integer header types mean.
     */
    public enum HeaderType {
        DISMISS,
        RED_PACKET,
        DISCOUNT_INFO
    }

    /**
     * Deep links that open the store info detail at the red packet or discount section. They are
     * public and non-final, so other code can replace them.
     */
    public static String redPacketUrl = "eleme://storeInfoDetail?anchorCellId=shopInfoRedPacketsHeader_2";
    public static String discountInfoUrl = "eleme://storeInfoDetail?anchorCellId=shopInfoDiscountHeaderv2_2";


    public static boolean hasHeader(ShopState shopState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17372")) {
            return (Boolean) change.ipc$dispatch("17372", new Object[]{shopState});
        }

        return resolveHeaderType(shopState) != HeaderType.DISMISS;
    }

    public static HeaderType resolveHeaderType(ShopState shopState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17346")) {
            return (HeaderType) change.ipc$dispatch("17346", new Object[]{shopState});
        }

        // A null state means no header.
        if (shopState == null) {
            return HeaderType.DISMISS;
        }

        try {
            // Red packets are checked first, so a shop with both red packets and activities gets
            // RED_PACKET. An empty or missing array falls through to the next check.
            if (shopState.storeExclusiveHongbao != null) {
                if (CollectionUtils2.isNotEmpty(shopState.storeExclusiveHongbao.getJSONArray("storeExclusiveHongbaos"))) {
                    return HeaderType.RED_PACKET;
                }
            }
            if (shopState.mStoreInfo != null) {
                if (CollectionUtils2.isNotEmpty(shopState.mStoreInfo.getJSONArray("activities"))) {
                    return HeaderType.DISCOUNT_INFO;
                }
            }
        } catch (Exception e) {
            // Any exception while reading the JSON is logged and treated as no header, so the
            // method returns DISMISS.
            e.printStackTrace();
        }

        return HeaderType.DISMISS;
    }

    public static boolean hasEtCoupon(JSONObject storeInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17368")) {
            return (Boolean) change.ipc$dispatch("17368", new Object[]{storeInfo});
        }

        try {
            // A null storeInfo or a missing etCouponInfo object throws here; the exception is
            // logged instead of passed on.
            storeInfo.getJSONObject("etCouponInfo").getBoolean("hasEtCoupon");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * pop layer
     */
    public static void showPopup(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17352")) {
            change.ipc$dispatch("17352", new Object[]{url});
            return;
        }

        // The UUID is the MD5 of the URL, so the same URL always maps to the same pop layer id.
        // The event is broadcast only when the builder produces a non-empty URI.
        String uriString = new PopLayerUriBuilder()
                .withWebviewUrl(url)
                .setUuid(MD5Util.md5(url))
                .openDirectly()
                .setModalThreshold(1.0f)
                .buildUri();
        if (StringUtils2.isNotEmpty(uriString)) {
            ElePopLayer.broadcastEvent(uriString, null);
        }
    }

    public static void dismissHalfScreen() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17335")) {
            change.ipc$dispatch("17335", new Object[0]);
            return;
        }

        // Only finishes the foreground activity when it is a HalfScreenActivity; any other
        // activity, or none, leaves this call with no effect.
        Activity act = ActivityTracker.getInstance2().getCurrentActivity();
        if (act instanceof HalfScreenActivity) {
            act.finish();
        }
    }

    public static void refreshHalfScreen() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17366")) {
            change.ipc$dispatch("17366", new Object[0]);
            return;
        }

        // Same check as dismissHalfScreen, but it reloads the half screen's data instead of
        // closing it.
        Activity act = ActivityTracker.getInstance2().getCurrentActivity();
        if (act instanceof HalfScreenActivity) {
            ((HalfScreenActivity) act).refreshData();
        }
    }

    private static String buildRefreshTag(String clsName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17340")) {
            return (String) change.ipc$dispatch("17340", new Object[]{clsName});
        }

        // For example, "StoreActivity" gives "refreshHeader@StoreActivity".
        return "refreshHeader@" + clsName;
    }

    public static boolean isRedPacketType(int headerType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17378")) {
            return (Boolean) change.ipc$dispatch("17378", new Object[]{headerType});
        }

        // RED_PACKET has ordinal 1, so only an input of 1 returns true.
        return headerType == HeaderType.RED_PACKET.ordinal();
    }
}
