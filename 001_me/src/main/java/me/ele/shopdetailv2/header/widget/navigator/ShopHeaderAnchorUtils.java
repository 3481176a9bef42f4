/*
 * Chooses which anchor a shop header shows from its JSON data, builds and opens a super-VIP popup
 * from a parameter map, and keeps a per-restaurant refresh flag in the shared ValueCache.
 * handlePopupParams sets that flag before it opens the popup. notifyHeaderRefresh later posts a
 * NavigatorLabel event only while the flag is set, then clears it, so one or more popups lead to
 * at most one refresh event per restaurant. The remaining helpers parse the member card and act on
 * the foreground activity that ActivityTracker reports.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.util.MD5Util;

import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.EventBusManager;
import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.complexpage.ComplexPageActivity;
import me.ele.component.halfscreen.HalfScreenActivity;
import me.ele.elepoplayer.PopLayerUriBuilder;
import me.ele.elepoplayer.TBPopLayer;
import me.ele.shopdetailv2.model.RedPacketInfo;
import me.ele.shopdetailv2.model.ShopMemberCard;
import me.ele.shopdetailv2.utils.ValueCache;

public class ShopHeaderAnchorUtils {
    /**
     * Deep link to the store info detail page, scrolled to the red packet header cell; the field
     * is public and not final, so any code may replace it.
     */
    public static String ANCHOR_RED_PACKET_URL = "eleme://storeInfoDetail?anchorCellId=shopInfoRedPacketsHeader_2";
    /**
     * Same kind of deep link, anchored at the discount header cell instead.
     */
    public static String ANCHOR_DISCOUNT_URL = "eleme://storeInfoDetail?anchorCellId=shopInfoDiscountHeaderv2_2";
    /**
     * When AndroidInstantRuntime.support reports a replacement for a method's key, each method
     * forwards its arguments through this field and returns that result instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once at class initialization, passing a fixed identifier to the code-tracking
        // reporter.
        ReportUtil.addClassCallTime(-1446298550);
    }

    /**
     * True when resolveAnchorType picks RED_PACKET or DISCOUNT_INFO, so the null and bad-data
     * rules applied there hold here too.
     */
    public static boolean hasAnchorContent(ShopHeaderInfo info) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2996")) {
            return ((Boolean) ipChange.ipc$dispatch("2996", new Object[]{info})).booleanValue();
        }
        return resolveAnchorType(info) != AnchorType.DISMISS;
    }

    /**
     * Red packets win over discounts: a nonempty storeExclusiveHongbaos array gives RED_PACKET
     * even if activities also has entries. A null info, null JSON objects, empty arrays, or any
     * exception thrown while reading them give DISMISS; the exception is only printed.
     */
    public static AnchorType resolveAnchorType(ShopHeaderInfo info) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2932")) {
            return (AnchorType) ipChange.ipc$dispatch("2932", new Object[]{info});
        }
        if (info == null) {
            return AnchorType.DISMISS;
        }

        try {
            if (info.storeExclusiveHongbao != null &&
                CollectionUtils2.isNotEmpty(info.storeExclusiveHongbao.getJSONArray("storeExclusiveHongbaos"))) {
                return AnchorType.RED_PACKET;
            } else if (info.mStoreInfo != null &&
                CollectionUtils2.isNotEmpty(info.mStoreInfo.getJSONArray("activities"))) {
                return AnchorType.DISCOUNT_INFO;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AnchorType.DISMISS;
    }

    public static boolean hasEtCoupon(JSONObject mStoreInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2989")) {
            return ((Boolean) ipChange.ipc$dispatch("2989", new Object[]{mStoreInfo})).booleanValue();
        }
        try {
            JSONObject etCouponInfo = mStoreInfo.getJSONObject("etCouponInfo");
            etCouponInfo.getBoolean("hasEtCoupon");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getEtCouponScheme(JSONObject mStoreInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2912")) {
            return (String) ipChange.ipc$dispatch("2912", new Object[]{mStoreInfo});
        }
        try {

            JSONObject etCouponInfo = mStoreInfo.getJSONObject("etCouponInfo");
            etCouponInfo.getBoolean("scheme");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads storeMemberCardEntry with fastjson, turns it back into a JSON string and lets the
     * shared Gson parse that into a ShopMemberCard. A null storeInfo or a missing entry throws
     * inside the try, is printed, and yields null, so callers must handle a null card.
     */
    public static ShopMemberCard parseMemberCard(JSONObject storeInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2922")) {
            return (ShopMemberCard) ipChange.ipc$dispatch("2922", new Object[]{storeInfo});
        }
        try {
            //会员卡数据
            final JSONObject storeMemberCardEntry = storeInfo.getJSONObject("storeMemberCardEntry");
            return GsonProvider.getGson().fromJson(storeMemberCardEntry.toJSONString(), ShopMemberCard.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Returns an empty string for a null info. Otherwise it edits info in place, trimming a
     * trailing ".0" from price and origin price, so the caller's object keeps the trimmed values.
     * It then puts the Gson JSON of info into the params query parameter of the fixed popup page,
     * next to scheme and restaurant_id; the builder URL-encodes each value.
     */
    public static String buildSuperVipUrl(RedPacketInfo info, String url, String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2940")) {
            return (String) ipChange.ipc$dispatch("2940", new Object[]{info, url, restaurantId});
        }
        if (info != null) {
            Uri.Builder builder = Uri.parse
                (
                    "https://market.example/app/shop/shop-app-rax/pages/become-super-vip?spm=a2116h.app.0.0.3daf57e9U4j2jh&wh_weex=true"
                ).buildUpon();
            // Example: "19.0" becomes "19", while "19.5" and "19.00" stay unchanged; the length
            // check leaves a bare ".0" alone rather than emptying it.
            if (StringUtils2.isNotEmpty(info.getPrice()) && info.getPrice().length() > 2 && info.getPrice().endsWith(".0")) {
                info.setPrice(info.getPrice().substring(0, info.getPrice().length() - 2));
            }
            if (StringUtils2.isNotEmpty(info.getOriginPrice()) && info.getOriginPrice().length() > 2 && info.getOriginPrice().endsWith(".0")) {
                info.setOriginPrice(info.getOriginPrice().substring(0, info.getOriginPrice().length() - 2));
            }
            builder.appendQueryParameter("params", GsonProvider.getGson().toJson(info));
            builder.appendQueryParameter("scheme", url);
            builder.appendQueryParameter("restaurant_id", restaurantId);
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Expects String values under restaurantID and popupLink; any other type there fails the cast
     * with an uncaught ClassCastException. If JsonMapper cannot map the popup entry, the null info
     * makes buildSuperVipUrl return an empty string, which is still handed to openPopupUrl.
     */
    public static void handlePopupParams(Map params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2969")) {
            ipChange.ipc$dispatch("2969", new Object[]{params});
            return;
        }
        String restaurantId = (String) params.get("restaurantID");
        String popupLink = (String) params.get("popupLink");
        RedPacketInfo info = JsonMapper.mapJson(params.get("popup"), RedPacketInfo.class);

        // Set before the popup opens so that a later notifyHeaderRefresh for the same restaurant
        // finds it pending and posts the refresh event.
        setRefreshFlag(restaurantId);
        openPopupUrl(buildSuperVipUrl(info, popupLink, restaurantId));
    }

    public static void setRefreshFlag(String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2982")) {
            ipChange.ipc$dispatch("2982", new Object[]{restaurantId});
            return;
        }
        ValueCache.put(buildRefreshKey(restaurantId), Boolean.valueOf(true));
    }

    public static void clearRefreshFlag(String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2903")) {
            ipChange.ipc$dispatch("2903", new Object[]{restaurantId});
            return;
        }
        ValueCache.remove(buildRefreshKey(restaurantId));
    }

    /**
     * Posts only while the flag is pending, but clears it in every case, so a second call without
     * a new setRefreshFlag posts nothing.
     */
    public static void notifyHeaderRefresh(String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2962")) {
            ipChange.ipc$dispatch("2962", new Object[]{restaurantId});
            return;
        }
        if (isHeaderRefreshPending(restaurantId)) {
            EventBusManager.getDefault().post(new NavigatorLabel(restaurantId));
        }
        clearRefreshFlag(restaurantId);
    }

    public static boolean isHeaderRefreshPending(String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2957")) {
            return ((Boolean) ipChange.ipc$dispatch("2957", new Object[]{restaurantId})).booleanValue();
        }
        return ValueCache.getOrDefault(buildRefreshKey(restaurantId), Boolean.valueOf(false)).booleanValue();
    }

    /**
     * Builds a pop-layer URI that loads url in a web view, opens directly with modal threshold 1.0
     * and uses the MD5 of url as its uuid, so equal urls share a uuid. A non-empty URI is sent to
     * TBPopLayer and counted as a success; an empty one is reported as a failure carrying url, or
     * an empty string when url is null.
     */
    public static void openPopupUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2972")) {
            ipChange.ipc$dispatch("2972", new Object[]{url});
            return;
        }
        final String popUri = new PopLayerUriBuilder()
            .withWebviewUrl(url).setUuid(MD5Util.md5(url)).openDirectly().setModalThreshold(1.0F).buildUri();
        if (StringUtils2.isNotEmpty(popUri)) {
            TBPopLayer.sendPopEvent(popUri, null);
            NavigatorMonitor.commitPopupSvipSuccess();
        } else {
            NavigatorMonitor.commitPopupSvipFail("url", url == null ? "" : url);
        }
    }

    /**
     * Finishes the foreground activity only when it is a HalfScreenActivity; any other or null
     * activity is left alone.
     */
    public static void dismissHalfScreen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2909")) {
            ipChange.ipc$dispatch("2909", new Object[0]);
            return;
        }
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity instanceof HalfScreenActivity) {
            activity.finish();
        }
    }

    /**
     * HalfScreenActivity is checked before ComplexPageActivity; other activity types, or no
     * current activity, trigger no refresh.
     */
    public static void refreshCurrentPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2977")) {
            ipChange.ipc$dispatch("2977", new Object[0]);
            return;
        }
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity instanceof HalfScreenActivity) {
            ((HalfScreenActivity) activity).refreshData();
        } else if (activity instanceof ComplexPageActivity) {
            ((ComplexPageActivity) activity).refresh();
        }
    }

    /**
     * Example: restaurant 123 gives refreshHeader@123; a null id gives refreshHeader@null, so
     * every null-id call shares one flag.
     */
    private static String buildRefreshKey(String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2920")) {
            return (String) ipChange.ipc$dispatch("2920", new Object[]{restaurantId});
        }
        return "refreshHeader@" + restaurantId;
    }

    /**
     * True only for 1; every other value, including 0 and negatives, gives false.
     */
    public static boolean isSingleType(int type) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3004")) {
            return ((Boolean) ipChange.ipc$dispatch("3004", new Object[]{type})).booleanValue();
        }
        return type == 1;
    }

    /**
     * Result of resolveAnchorType; DISMISS is returned when neither list has entries or the data
     * cannot be read.
     */
    public enum AnchorType {
        DISMISS,
        RED_PACKET,
        DISCOUNT_INFO
    }
}
