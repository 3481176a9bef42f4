/*
 * Handles the "checkoutCache" node action raised by checkout templates, and routes its payload to
 * a cache chosen by the template's "type" field. The payload can be merged into a JSON string
 * persisted with Hawk, or it can be written into the shared OrderCache as node-action or
 * restaurant data. The "CLEAR" type is also handled here and empties the OrderCache node-action
 * caches. Each entry point first checks AndroidInstantRuntime and hands the call to $ipChange when
 * that check succeeds.
 */
package me.ele.booking.ui.checkout.dynamic.mist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.orhanobut.hawk.Hawk;

import me.ele.base.LeakWatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.OrderCache;
import me.ele.wm.utils.WmLogger;

public class CheckoutCacheNodeAction implements NodeAction {
    private static transient IpChange $ipChange;
    private static final String ACTION_CHECKOUTCACHE = "checkoutCache";

    private static final String CHECKOUT_CACHE_TYPE_DISK = "DISK";
    private static final String CHECKOUT_CACHE_TYPE_APP = "APP";
    private static final String CHECKOUT_CACHE_TYPE_LAUNCH = "LAUNCH";
    private static final String CHECKOUT_CACHE_TYPE_RESTAURANT = "RESTAURANT";
    private static final String CHECKOUT_CACHE_TYPE_CLEAR = "CLEAR";
    private static final String CHECKOUT_CACHE_TYPE_CLEAR_SMART = "clearSmart";
    private String TAG = "CheckoutCacheNodeAction";
    /**
     * Hawk key under which the merged DISK cache is stored as one JSON string.
     */
    public static final String HAWK_CHECKOUTCACHE = "wmCheckoutCache";
    protected OrderCache orderCache;

    public CheckoutCacheNodeAction() {
        // All instances write to the same OrderCache singleton, so entries set here are visible to
        // other users of that cache.
        this.orderCache = OrderCache.getInstance();
        LeakWatcher.watchObject(this);
    }

    @Override
    public String name() {
        // When support reports this key, the call is answered by $ipChange and the constant below
        // is not returned.
        if (AndroidInstantRuntime.support($ipChange, "30935")) {
            return (String) $ipChange.ipc$dispatch("30935", new Object[]{this});
        }
        return ACTION_CHECKOUTCACHE;
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object value) {
        if (AndroidInstantRuntime.support($ipChange, "30800")) {
            $ipChange.ipc$dispatch("30800", new Object[]{this, nodeEvent, actionName, value});
            return;
        }
        WmLogger.log(TAG, "invoke");
        if (value instanceof TemplateObject) {
            TemplateObject templateObject = (TemplateObject) value;
            String cacheType = (String) templateObject.get("type");
            // CLEAR is tested before "data" is read, so a clear request needs no payload.
            if (CHECKOUT_CACHE_TYPE_CLEAR.equalsIgnoreCase(cacheType)) {
                orderCache.clearNodeActionCaches();
                return;
            }
            TemplateObject data = (TemplateObject) templateObject.get("data");
            if (data == null) {
                return;
            }
            boolean forBuild = true;
            // If the value is missing, null or not a Boolean, the cast or unboxing throws, the
            // exception is caught, and forBuild keeps its default of true.
            if (templateObject.containsKey("forBuild")) {
                try {
                    forBuild = ((Boolean) templateObject.get("forBuild")).booleanValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String referenceType = (String) templateObject.get("referenceType");
            // The "strong" default and forBuild are only passed on in the RESTAURANT branch.
            if (TextUtils.isEmpty(referenceType)) {
                referenceType = "strong";
            }
            if (CHECKOUT_CACHE_TYPE_DISK.equalsIgnoreCase(cacheType)) {
                // merge the new data into the cache persisted on disk
                JSONObject jsonObject = new JSONObject();
                String cached = Hawk.get(HAWK_CHECKOUTCACHE);
                if (StringUtils2.isNotEmpty(cached)) {
                    // New entries overwrite stored ones key by key, so a cached {"a":1,"b":2}
                    // merged with data {"b":3} is saved as {"a":1,"b":3}.
                    JSONObject cachedObject = JSON.parseObject(cached);
                    if (cachedObject != null) {
                        jsonObject.putAll(cachedObject);
                    }
                }
                jsonObject.putAll(data);
                Hawk.put(HAWK_CHECKOUTCACHE, jsonObject.toJSONString());
            } else if (CHECKOUT_CACHE_TYPE_LAUNCH.equalsIgnoreCase(cacheType) || CHECKOUT_CACHE_TYPE_APP.equals(cacheType)) {
                orderCache.setNodeActionCache(data);
            } else if (CHECKOUT_CACHE_TYPE_RESTAURANT.equalsIgnoreCase(cacheType)) {
                orderCache.updateRestaurantNodeActions(data, referenceType, forBuild);
                // This flag is only applied when the key is present, and a non-Boolean value is
                // caught and ignored.
                if (data.containsKey("receivedFavourCollectParam")) {
                    try {
                        orderCache.setReceivedFavourCollectParam(((Boolean) data.get("receivedFavourCollectParam")).booleanValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                CHECKOUT_CACHE_TYPE_CLEAR_SMART.equalsIgnoreCase(cacheType);
            }
        }
    }
}
