/*
 * Builds the shared tracking parameters for an order detail page and sends exposure and click
 * events for it through UTTrackerUtil. Each public method first checks the static $ipChange hook.
 * When a patch claims that method's key, it forwards the arguments and skips its own body. Every
 * track method gets a fresh map from a buildTrackParams overload, with the keys is_nr, biz_type,
 * order_id and restaurant_id. It passes that map to UTTrackerUtil together with an anonymous
 * SpmSource that hands back the spmc and spmd arguments. The schedule variants also add a
 * scheduleId entry and catch any exception themselves instead of passing it to the caller.
 */
package me.ele.newretail.order.ui.detail.tracking;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.newretail.order.model.OrderInfo;

public class OrderTrackUtil {
    // Hot-patch hook; when set, calls are dispatched to the patch instead
    private static transient IpChange $ipChange;

    /**
     * Returns a new mutable HashMap on every call, so callers may add entries to it. The schedule
     * methods rely on this. is_nr and biz_type are always the fixed string "1".
     */
    public static Map<String, String> buildTrackParams(long orderId, OrderInfo orderInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8811")) {
            return (Map) change.ipc$dispatch("8811", new Object[]{orderId, orderInfo});
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("is_nr", "1");
        map.put("biz_type", "1");
        map.put("order_id", String.valueOf(orderId));
        // A null orderInfo still yields a restaurant_id key, set to the empty string. A non-null
        // orderInfo stores whatever getEleShopHash returns.
        if (orderInfo != null) {
            map.put("restaurant_id", orderInfo.getEleShopHash());
        } else {
            map.put("restaurant_id", "");
        }
        return map;
    }

    /**
     * Same fixed entries as the OrderInfo overload, with restaurant_id taken directly from shopId.
     */
    public static Map<String, String> buildTrackParams(long orderId, String shopId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8817")) {
            return (Map) change.ipc$dispatch("8817", new Object[]{orderId, shopId});
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("is_nr", "1");
        map.put("biz_type", "1");
        map.put("order_id", String.valueOf(orderId));
        // TextUtils.isEmpty treats null and "" alike. For example, orderId 123 with shopId null
        // gives {is_nr=1, biz_type=1, order_id=123, restaurant_id=""}.
        if (!TextUtils.isEmpty(shopId)) {
            map.put("restaurant_id", shopId);
        } else {
            map.put("restaurant_id", "");
        }
        return map;
    }

    public static void trackExposure(String eventName, long orderId, OrderInfo orderInfo, final String spmc, final String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8835")) {
            change.ipc$dispatch("8835", new Object[]{eventName, orderId, orderInfo, spmc, spmd});
            return;
        }
        // The anonymous SpmSource captures the final spmc and spmd parameters. It returns them
        // unchanged when UTTrackerUtil asks, unless its own $ipChange hook claims the call.
        UTTrackerUtil.trackExpo(eventName, buildTrackParams(orderId, orderInfo), new UTTrackerUtil.SpmSource() {
            // Each anonymous SpmSource class has its own static hook, separate from the outer
            // class's hook, so it can be patched on its own.
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "8858")) {
                    return (String) change1.ipc$dispatch("8858", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "8865")) {
                    return (String) change1.ipc$dispatch("8865", new Object[]{this});
                }
                return spmd;
            }
        });
    }

    public static void trackExposure(String eventName, long orderId, String shopId, final String spmc, final String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8839")) {
            change.ipc$dispatch("8839", new Object[]{eventName, orderId, shopId, spmc, spmd});
            return;
        }
        // Same path as the OrderInfo exposure overload, except restaurant_id comes from the shopId
        // string. Any exception thrown here reaches the caller, because this method has no try
        // block.
        UTTrackerUtil.trackExpo(eventName, buildTrackParams(orderId, shopId), new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "8798")) {
                    return (String) change1.ipc$dispatch("8798", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "8802")) {
                    return (String) change1.ipc$dispatch("8802", new Object[]{this});
                }
                return spmd;
            }
        });
    }

    public static void trackClick(String eventName, long orderId, String shopId, final String spmc, final String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8827")) {
            change.ipc$dispatch("8827", new Object[]{eventName, orderId, shopId, spmc, spmd});
            return;
        }
        // Click counterpart of the shopId exposure method: same parameters and SpmSource, but
        // routed to UTTrackerUtil.trackClick.
        UTTrackerUtil.trackClick(eventName, buildTrackParams(orderId, shopId), new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "8905")) {
                    return (String) change1.ipc$dispatch("8905", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "8915")) {
                    return (String) change1.ipc$dispatch("8915", new Object[]{this});
                }
                return spmd;
            }
        });
    }

    public static void trackScheduleExposure(String eventName, long orderId, String shopId, String scheduleId, final String spmc, final String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8841")) {
            change.ipc$dispatch("8841", new Object[]{eventName, orderId, shopId, scheduleId, spmc, spmd});
            return;
        }
        // Both building the map and sending the event sit inside the try, so any failure in either
        // step is printed and dropped rather than thrown.
        try {
            Map<String, String> buildTrackParams = buildTrackParams(orderId, shopId);
            // scheduleId is added after the common keys. A null scheduleId is stored as a null
            // value, because HashMap accepts null values.
            buildTrackParams.put("scheduleId", scheduleId);
            UTTrackerUtil.trackExpo(eventName, buildTrackParams, new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "8879")) {
                        return (String) change1.ipc$dispatch("8879", new Object[]{this});
                    }
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "8889")) {
                        return (String) change1.ipc$dispatch("8889", new Object[]{this});
                    }
                    return spmd;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackScheduleClick(String eventName, long orderId, String shopId, String scheduleId, final String spmc, final String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8832")) {
            change.ipc$dispatch("8832", new Object[]{eventName, orderId, shopId, scheduleId, spmc, spmd});
            return;
        }
        // Matches trackScheduleExposure step for step, but sends through trackClick, with its own
        // patch keys for the SpmSource methods.
        try {
            Map<String, String> buildTrackParams = buildTrackParams(orderId, shopId);
            buildTrackParams.put("scheduleId", scheduleId);
            UTTrackerUtil.trackClick(eventName, buildTrackParams, new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "8779")) {
                        return (String) change1.ipc$dispatch("8779", new Object[]{this});
                    }
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "8787")) {
                        return (String) change1.ipc$dispatch("8787", new Object[]{this});
                    }
                    return spmd;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click counterpart of the OrderInfo exposure method. A null orderInfo still sends the event,
     * with an empty restaurant_id.
     */
    public static void trackClick(String eventName, long orderId, OrderInfo orderInfo, final String spmc, final String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8821")) {
            change.ipc$dispatch("8821", new Object[]{eventName, orderId, orderInfo, spmc, spmd});
            return;
        }
        UTTrackerUtil.trackClick(eventName, buildTrackParams(orderId, orderInfo), new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "8922")) {
                    return (String) change1.ipc$dispatch("8922", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "8934")) {
                    return (String) change1.ipc$dispatch("8934", new Object[]{this});
                }
                return spmd;
            }
        });
    }
}
