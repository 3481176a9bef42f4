package me.ele.booking.ui.checkout.dynamic.util;

import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.HashMap;

/**
 * Tracks an action taken on the checkout page, with the size of the page model it acted on.
 */
public final class DmContextTracker {

    private DmContextTracker() {
    }

    public static void track(IDMContext context, String action) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("hasContext", context != null);
        properties.put("componentCount", context == null || context.getComponents() == null ? 0 : context.getComponents().size());
        CheckoutBuildTracker.sendTrack(action, properties);
    }
}
