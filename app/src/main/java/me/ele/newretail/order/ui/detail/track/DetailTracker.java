/*
 * Builds the shared parameter map for order-detail analytics and sends click and exposure events
 * through UTTrackerUtil. Each of the four track methods passes UTTrackerUtil an event name and a
 * map from one of the two buildParams overloads. The map also carries the restaurant id, read from
 * an OrderStatusInfo in one overload or taken as a string in the other. With them goes an
 * anonymous SpmProvider that hands back the caller's spmc and spmd unchanged. The class keeps no
 * state: every call builds a fresh HashMap, and every method first yields to an installed patch
 * for its key.
 */
package me.ele.newretail.order.ui.detail.track;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.newretail.order.model.OrderStatusInfo;

public class DetailTracker {

    // Instant-run patch hook
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class loads, reporting a fixed int to ReportUtil; nothing else
        // depends on it.
        ReportUtil.addClassCallTime(945543917);
    }

    /**
     * Always yields exactly four keys: is_nr and biz_type fixed to "1", order_id as text, and
     * restaurant_id from statusInfo.getEleShopHash(). For orderId 42 with a null statusInfo the
     * map is {is_nr=1, biz_type=1, order_id=42, restaurant_id=}, so the key is present even
     * without status data.
     */
    public static Map<String, String> buildParams(long orderId, OrderStatusInfo statusInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15636")) {
            return (Map) change.ipc$dispatch("15636", new Object[]{orderId, statusInfo});
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("is_nr", "1");
        params.put("biz_type", "1");
        // String.valueOf on a long gives plain decimal text with its sign, e.g. -5 becomes "-5".
        params.put("order_id", String.valueOf(orderId));
        if (statusInfo != null) {
            params.put("restaurant_id", statusInfo.getEleShopHash());
        } else {
            params.put("restaurant_id", "");
        }
        return params;
    }

    /**
     * Same four keys as the other overload. TextUtils.isEmpty treats null and "" alike, so both
     * put "" under restaurant_id and this overload never stores null for that key.
     */
    public static Map<String, String> buildParams(long orderId, String restaurantId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15646")) {
            return (Map) change.ipc$dispatch("15646", new Object[]{orderId, restaurantId});
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("is_nr", "1");
        params.put("biz_type", "1");
        params.put("order_id", String.valueOf(orderId));
        if (!TextUtils.isEmpty(restaurantId)) {
            params.put("restaurant_id", restaurantId);
        } else {
            params.put("restaurant_id", "");
        }
        return params;
    }

    public static void trackClick(String eventName, long orderId, OrderStatusInfo statusInfo, String spmc, String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15652")) {
            change.ipc$dispatch("15652", new Object[]{eventName, orderId, statusInfo, spmc, spmd});
            return;
        }
        // The anonymous SpmProvider captures spmc and spmd from the parameters. Whenever
        // UTTrackerUtil calls its getters, they return those captured values, null included.
        UTTrackerUtil.trackClick(eventName, buildParams(orderId, statusInfo), new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1865361350);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "15698")) {
                    return (String) change1.ipc$dispatch("15698", new Object[]{this});
                }
                // Returns the captured argument unchanged; no default is substituted for null or
                // empty.
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "15703")) {
                    return (String) change1.ipc$dispatch("15703", new Object[]{this});
                }
                return spmd;
            }
        });
    }

    /**
     * Same flow as the OrderStatusInfo trackClick, but hands the map and provider to
     * UTTrackerUtil.trackExpo instead.
     */
    public static void trackExpo(String eventName, long orderId, OrderStatusInfo statusInfo, String spmc, String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15661")) {
            change.ipc$dispatch("15661", new Object[]{eventName, orderId, statusInfo, spmc, spmd});
            return;
        }
        UTTrackerUtil.trackExpo(eventName, buildParams(orderId, statusInfo), new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1865361349);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "15715")) {
                    return (String) change1.ipc$dispatch("15715", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "15720")) {
                    return (String) change1.ipc$dispatch("15720", new Object[]{this});
                }
                return spmd;
            }
        });
    }

    /**
     * The third parameter separates this overload from the OrderStatusInfo one. A bare null
     * literal there is ambiguous to the compiler, so callers must cast it to pick a version.
     */
    public static void trackExpo(String eventName, long orderId, String restaurantId, String spmc, String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15665")) {
            change.ipc$dispatch("15665", new Object[]{eventName, orderId, restaurantId, spmc, spmd});
            return;
        }
        // Uses the String buildParams, so a null or empty restaurantId is sent as "" rather than
        // left out.
        UTTrackerUtil.trackExpo(eventName, buildParams(orderId, restaurantId), new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1865361348);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "15621")) {
                    return (String) change1.ipc$dispatch("15621", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "15626")) {
                    return (String) change1.ipc$dispatch("15626", new Object[]{this});
                }
                return spmd;
            }
        });
    }

    /**
     * Mirrors the String trackExpo but reports a click. Only the UTTrackerUtil entry point differs
     * between the four track methods.
     */
    public static void trackClick(String eventName, long orderId, String restaurantId, String spmc, String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15658")) {
            change.ipc$dispatch("15658", new Object[]{eventName, orderId, restaurantId, spmc, spmd});
            return;
        }
        UTTrackerUtil.trackClick(eventName, buildParams(orderId, restaurantId), new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1865361347);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "15678")) {
                    return (String) change1.ipc$dispatch("15678", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "15685")) {
                    return (String) change1.ipc$dispatch("15685", new Object[]{this});
                }
                return spmd;
            }
        });
    }
}
