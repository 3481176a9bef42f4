/*
 * Holds process-wide static state about the current shop visit and turns it into tracking
 * parameter maps on demand. Setters fill the rank id, shop id, action, cart count and list, entry
 * time, shop info, and the source, extra and biz params. All three builders read the same fields:
 * buildTrackParams gives plain strings, buildEncodedParams URL-encodes the JSON values and adds
 * bizParams, and buildRawParams returns the JSON objects themselves. setExtraParams also pushes
 * the encoded extra params into the tracker's global params at once. A per-shop trigger counter is
 * kept alongside and lasts for the life of the process.
 */
package me.ele.wm.utils;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.login4android.Login;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartSendTracker {
    private static transient IpChange $ipChange;
    /**
     * Stays 0 until setCartCount runs, and the builders always report it.
     */
    private static int cartCount;
    /**
     * Epoch milliseconds from markEnterShopTime; 0 until that is called.
     */
    private static long enterShopTime;
    private static JSONObject extraParams;
    private static JSONObject shopInfo;
    private static JSONObject sourceParams;
    private static JSONObject bizParams;
    private static List<JSONObject> cartList;
    /**
     * These start non-null, so the builders write a string for them until a setter passes null.
     */
    private static String rankId = "";
    private static String shopId = "";
    private static String action = "";
    private static String tag = "SmartUtils";
    /**
     * Number of countTrigger calls per shop id; entries are never removed.
     */
    private static Map<String, Integer> triggerCounts = new HashMap<>();

    public static void setRankId(String rankId2) {
        if (AndroidInstantRuntime.support($ipChange, "30956")) {
            $ipChange.ipc$dispatch("30956", new Object[]{rankId2});
            return;
        }
        rankId = rankId2;
    }

    public static void setShopId(String shopId2) {
        if (AndroidInstantRuntime.support($ipChange, "30960")) {
            $ipChange.ipc$dispatch("30960", new Object[]{shopId2});
            return;
        }
        shopId = shopId2;
    }

    public static void setAction(String action2) {
        if (AndroidInstantRuntime.support($ipChange, "30950")) {
            $ipChange.ipc$dispatch("30950", new Object[]{action2});
            return;
        }
        action = action2;
    }

    /**
     * userId is read from Login and currentTime is stamped on each call; optional JSON fields
     * appear only when set, cartList is written with List.toString, and bizParams is left out.
     */
    public static Map<String, String> buildTrackParams() {
        if (AndroidInstantRuntime.support($ipChange, "30859")) {
            return (Map) $ipChange.ipc$dispatch("30859", new Object[0]);
        }
        Map<String, String> smartParams = new HashMap<>();
        smartParams.put("lwalle_biz", "preloadbill");
        smartParams.put("userId", Login.getUserId());
        smartParams.put("rankId", rankId);
        smartParams.put("shopId", shopId);
        smartParams.put("action", action);
        if (extraParams != null) {
            smartParams.put("", extraParams.toJSONString());
        }
        // Written even when never set, as "0".
        smartParams.put("cartCount", String.valueOf(cartCount));
        smartParams.put("enterShopTime", String.valueOf(enterShopTime));
        smartParams.put("currentTime", String.valueOf(System.currentTimeMillis()));
        if (shopInfo != null) {
            smartParams.put("shopInfo", shopInfo.toJSONString());
        }
        if (sourceParams != null) {
            smartParams.put("ltracker_source_params", sourceParams.toJSONString());
        }
        if (cartList != null) {
            smartParams.put("cartList", cartList.toString());
        }
        return smartParams;
    }

    /**
     * Uses the same keys as buildTrackParams plus bizParams, with JSON values URL-encoded as
     * UTF-8; for example shopInfo {"a":1} becomes %7B%22a%22%3A1%7D.
     */
    public static Map<String, String> buildEncodedParams() {
        if (AndroidInstantRuntime.support($ipChange, "30877")) {
            return (Map) $ipChange.ipc$dispatch("30877", new Object[0]);
        }
        Map<String, String> smartParams = new HashMap<>();
        smartParams.put("lwalle_biz", "preloadbill");
        smartParams.put("userId", Login.getUserId());
        smartParams.put("rankId", rankId);
        smartParams.put("shopId", shopId);
        smartParams.put("action", action);
        // Java requires every platform to support UTF-8, so the catch is not expected to run; if
        // it did, the keys added before the throw would stay in the map.
        try {
            if (extraParams != null) {
                smartParams.put("", URLEncoder.encode(extraParams.toJSONString(), "UTF-8"));
            }
            smartParams.put("cartCount", String.valueOf(cartCount));
            smartParams.put("enterShopTime", String.valueOf(enterShopTime));
            smartParams.put("currentTime", String.valueOf(System.currentTimeMillis()));
            if (shopInfo != null) {
                smartParams.put("shopInfo", URLEncoder.encode(shopInfo.toJSONString(), "UTF-8"));
            }
            if (sourceParams != null) {
                smartParams.put("ltracker_source_params", URLEncoder.encode(sourceParams.toJSONString(), "UTF-8"));
            }
            if (cartList != null) {
                smartParams.put("cartList", URLEncoder.encode(cartList.toString(), "UTF-8"));
            }
            if (bizParams != null) {
                // bizParams is encoded from toString, which for a fastjson object is its JSON
                // text.
                smartParams.put("bizParams", URLEncoder.encode(bizParams.toString(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return smartParams;
    }

    /**
     * The map holds the stored objects themselves, so later changes to them show through; only
     * fields that are set are added, and the scalar fields are not included.
     */
    public static Map<String, Object> buildRawParams() {
        if (AndroidInstantRuntime.support($ipChange, "30867")) {
            return (Map) $ipChange.ipc$dispatch("30867", new Object[0]);
        }
        Map<String, Object> smartParams = new HashMap<>();
        if (extraParams != null) {
            smartParams.put("", extraParams);
        }
        if (shopInfo != null) {
            smartParams.put("shopInfo", shopInfo);
        }
        if (sourceParams != null) {
            smartParams.put("ltracker_source_params", sourceParams);
        }
        if (cartList != null) {
            smartParams.put("cartList", cartList);
        }
        return smartParams;
    }

    public static void setExtraParams(JSONObject params) {
        if (AndroidInstantRuntime.support($ipChange, "30899")) {
            $ipChange.ipc$dispatch("30899", new Object[]{params});
            return;
        }
        // Passing null clears the field but leaves the tracker's global params as they were.
        extraParams = params;
        if (params != null) {
            Map<String, String> extraParamsMap = new HashMap<>();
            try {
                // If encoding fails, the error is logged and the empty map is still sent to the
                // tracker.
                extraParamsMap.put("", URLEncoder.encode(params.toJSONString(), "UTF-8"));
            } catch (Exception e) {
                ApiMonitorLogger.logLogicException("", e);
            }
            LTracker.updateGlobalParams("", extraParamsMap);
        }
    }

    public static void setCartCount(int cartCountSize) {
        if (AndroidInstantRuntime.support($ipChange, "30926")) {
            $ipChange.ipc$dispatch("30926", new Object[]{Integer.valueOf(cartCountSize)});
            return;
        }
        cartCount = cartCountSize;
    }

    public static int getCartCount() {
        if (AndroidInstantRuntime.support($ipChange, "30874")) {
            return ((Integer) $ipChange.ipc$dispatch("30874", new Object[0])).intValue();
        }
        return cartCount;
    }

    public static void markEnterShopTime() {
        if (AndroidInstantRuntime.support($ipChange, "30894")) {
            $ipChange.ipc$dispatch("30894", new Object[0]);
            return;
        }
        enterShopTime = System.currentTimeMillis();
    }

    public static void setShopInfo(JSONObject info) {
        if (AndroidInstantRuntime.support($ipChange, "30908")) {
            $ipChange.ipc$dispatch("30908", new Object[]{info});
            return;
        }
        shopInfo = info;
    }

    public static void setCartList(List<JSONObject> CartList) {
        if (AndroidInstantRuntime.support($ipChange, "30942")) {
            $ipChange.ipc$dispatch("30942", new Object[]{CartList});
            return;
        }
        // A null list is ignored, so the previous list is kept; unlike the other setters, this one
        // cannot clear its field.
        if (CartList != null) {
            cartList = CartList;
        }
    }

    public static void setSourceParams(JSONObject source) {
        if (AndroidInstantRuntime.support($ipChange, "30891")) {
            $ipChange.ipc$dispatch("30891", new Object[]{source});
            return;
        }
        sourceParams = source;
    }

    public static void countTrigger(String shopId2) {
        if (AndroidInstantRuntime.support($ipChange, "30969")) {
            $ipChange.ipc$dispatch("30969", new Object[]{shopId2});
            return;
        }
        // An unseen shop counts from 0, so its first trigger stores 1; the log line shows the new
        // count.
        Integer lastCount = triggerCounts.get(shopId2);
        if (lastCount == null) {
            lastCount = 0;
        }
        int newCount = lastCount.intValue() + 1;
        LogUtils2.logInfo(tag, "triggerSmartSend storeId=" + shopId2 + " lastCount=" + newCount);
        triggerCounts.put(shopId2, Integer.valueOf(newCount));
    }

    public static int getTriggerCount(String shopId2) {
        if (AndroidInstantRuntime.support($ipChange, "30886")) {
            return ((Integer) $ipChange.ipc$dispatch("30886", new Object[]{shopId2})).intValue();
        }
        // A shop that never triggered reports 0.
        Integer lastCount = triggerCounts.get(shopId2);
        if (lastCount == null) {
            return 0;
        }
        return lastCount.intValue();
    }

    public static void setBizParams(JSONObject data) {
        if (AndroidInstantRuntime.support($ipChange, "30914")) {
            $ipChange.ipc$dispatch("30914", new Object[]{data});
            return;
        }
        bizParams = data;
    }
}
