/*
 * Handles the "rebuy" Mist action. A string URL passed as the action argument is either parsed
 * into quick-buy parameters and opened directly, or dispatched as a scheme, depending on a feature
 * flag read on each invocation. Arguments that are not strings are ignored.
 */
package me.ele.android.wm_framework.wmmist;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.wm_framework.utils.FeatureFlags;
import me.ele.android.wm_framework.utils.QuickBuyUtils;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.FrozenActivityGuard;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.wm.utils.WmLogger;

/**
 * Action再来一单
 */
public class RebuyAction implements NodeAction {
    public static final String ACTION_NAME = "rebuy";

    @Override
    public String name() {
        return ACTION_NAME;
    }

    @Override
    public void invoke(NodeEvent mistEvent, String methodName, Object object) {
        if (null == mistEvent || mistEvent.context == null) {
            return;
        }

        Context context = mistEvent.context.context;
        if (object instanceof String) {
            String url = (String) object;
            if (isRebuyEnabled()) {
                // The URL's query parameters become the quick-buy params, and they are enriched in
                // place before openQuickBuy reads them, so the order of these two calls matters.
                JSONObject params = QuickBuyUtils.parseQueryParams(url);
                addCartTransmit(params);
                QuickBuyUtils.openQuickBuy(context, params);
            } else {
                openScheme(context, url);
            }
        }
    }

    /**
     * Rebuilds cartTransmit as the URL's own entries overlaid by the configured ones. The config's
     * putAll runs second, so the config wins on a duplicate key: URL {a:1,b:2} plus config {b:3}
     * gives {a:1,b:3}. Null params leave nothing to do.
     */
    private void addCartTransmit(JSONObject params) {
        if (params == null) {
            return;
        }
        JSONObject cartTransmit = params.getJSONObject("cartTransmit");
        Map<String, Object> finalCartTransmit = new JSONObject();
        if (cartTransmit != null) {
            finalCartTransmit.putAll(cartTransmit);
        }
        finalCartTransmit.putAll(FeatureFlags.getCartTransmitConfig());
        params.put("cartTransmit", finalCartTransmit);

        // cartTransmitToBooking is replaced as a whole by the config, and left untouched when the
        // config is null.
        Map<String, Object> cartTransmitToBooking = FeatureFlags.getCartTransmitToBookingConfig();
        if (null != cartTransmitToBooking) {
            params.put("cartTransmitToBooking", cartTransmitToBooking);
        }
    }

    private void openScheme(Context context, String url) {
        // 300ms内重复的scheme跳转只记录日志
        if (!FrozenActivityGuard.checkAndRecord(context, url, 300)) {
            SchemeDispatcher.dispatchUrl(context, url);
        } else {
            LogUtil2.error("MIST ACTION ERROR:", "repeat scheme " + url);
        }
    }


    /**
     * Reads the flag afresh and logs its value on every call, so each invocation records which
     * path it took.
     */
    public static boolean isRebuyEnabled() {
        boolean enable = FeatureFlags.isRebuyXaasEnabled();
        WmLogger.log("rebuy", "enable=" + enable);
        return enable;
    }
}
