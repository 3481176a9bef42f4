/*
 * Builds and opens the super-VIP popup for a shop, and keeps a per-shop "header refreshed" flag in
 * ValueCache. showPopupFromMap reads the shop id, link and price info from a map, sets the flag,
 * builds the popup web URL with the price info as JSON in a query parameter, and broadcasts it
 * through ElePopLayer. The outcome is reported to NavigatorMonitor. Later, postHeaderRefresh posts
 * a CouponExchangedEvent only if the flag is set and clears it in every case, so one mark produces
 * at most one event.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.app.Activity;
import android.net.Uri;

import com.taobao.orange.util.MD5Util;

import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.EventBusWrapper;
import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.component.complexpage.ComplexPageActivity;
import me.ele.component.halfscreen.HalfScreenActivity;
import me.ele.elepoplayer.ElePopLayer;
import me.ele.elepoplayer.PopUriBuilder;
import me.ele.shopdetailv2.model.RedPacketPriceInfo;
import me.ele.shopdetailv2.utils.ValueCache;

public class ShopPopupHelper {
    public static String buildPopupUrl(RedPacketPriceInfo priceInfo, String link, String restaurantId) {
        // A null priceInfo yields an empty string, and that is still passed on to openPopupUrl by
        // showPopupFromMap.
        String url = "";
        if (priceInfo != null) {
            String id = "https://market.example/app/shop-app/shop-app-rax/pages/become-super-vip?spm=a2116h.app.0.0.3daf57e9U4j2jh&wh_weex=true";
            Uri.Builder uriBuilder = Uri.parse(id).buildUpon();

            // 去掉价格末尾的 ".0"
            if (StringUtils2.isNotEmpty(priceInfo.getPrice()) && priceInfo.getPrice().length() > 2 && priceInfo.getPrice().endsWith(".0")) {
                priceInfo.setPrice(priceInfo.getPrice().substring(0, priceInfo.getPrice().length() - 2));
            }
            if (StringUtils2.isNotEmpty(priceInfo.getOriginPrice()) && priceInfo.getOriginPrice().length() > 2 && priceInfo.getOriginPrice().endsWith(".0")) {
                priceInfo.setOriginPrice(priceInfo.getOriginPrice().substring(0, priceInfo.getOriginPrice().length() - 2));
            }

            // Serialized after trimming, so the popup receives the shortened prices; the Uri
            // builder encodes the JSON for the query string.
            String priceInfoStr = GsonProvider.getGson().toJson(priceInfo);
            uriBuilder.appendQueryParameter("params", priceInfoStr);
            uriBuilder.appendQueryParameter("scheme", link);
            uriBuilder.appendQueryParameter("restaurant_id", restaurantId);
            url = uriBuilder.toString();
        }
        return url;
    }

    public static void showPopupFromMap(Map map) {
        // map must not be null, and these values must be Strings or the cast throws.
        String restaurantId = (String) map.get("restaurantID");
        String link = (String) map.get("popupLink");
        RedPacketPriceInfo priceInfo = JsonMapper.mapJson(map.get("popup"), RedPacketPriceInfo.class);
        // The flag is set before the URL is built, so it is set even when the popup cannot be
        // built.
        markHeaderRefreshed(restaurantId);
        String popupUrl = buildPopupUrl(priceInfo, link, restaurantId);
        openPopupUrl(popupUrl);
    }

    public static void markHeaderRefreshed(String restaurantId) {
        // Example key for shop "123": "refreshHeader@123".
        ValueCache.put(buildRefreshKey(restaurantId), true);
    }

    public static void clearHeaderRefreshed(String restaurantId) {
        ValueCache.remove(buildRefreshKey(restaurantId));
    }

    public static void postHeaderRefresh(String restaurantId) {
        if (isHeaderRefreshed(restaurantId)) {
            EventBusWrapper.getDefault().post(new CouponExchangedEvent(restaurantId));
        }
        // Cleared whether or not an event was posted, so a second call without a new mark posts
        // nothing.
        clearHeaderRefreshed(restaurantId);
    }

    public static boolean isHeaderRefreshed(String restaurantId) {
        return ValueCache.getOrDefault(buildRefreshKey(restaurantId), false);
    }

    public static void openPopupUrl(String url) {
        // The popup's uuid is the MD5 of the web URL, so the same URL always gives the same uuid.
        String eleODUrl = new PopUriBuilder()
                .setWebUrl(url)
                .setUuid(MD5Util.md5(url))
                .setDirectOpen()
                .setModalThreshold(1.0f)
                .buildUri();
        // Success is counted only when a non-empty pop URI was built; otherwise the failure report
        // carries the web URL, with null sent as "".
        if (StringUtils2.isNotEmpty(eleODUrl)) {
            ElePopLayer.broadcastEvent(eleODUrl, null);
            NavigatorMonitor.commitPopupSvipSuccess();
        } else {
            NavigatorMonitor.commitPopupSvipFail("url", url == null ? "" : url);
        }
    }

    /**
     * Refreshes the current activity's data when it is a half-screen or complex page; any other
     * activity is left untouched.
     */
    public static void dismissTopPage() {
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity instanceof HalfScreenActivity) {
            ((HalfScreenActivity) activity).refreshData();
        } else if (activity instanceof ComplexPageActivity) {
            ((ComplexPageActivity) activity).refresh();
        }
    }

    private static String buildRefreshKey(String restaurantId) {
        return "refreshHeader@" + restaurantId;
    }
}
