package me.ele.application.ui.splash.util;

import java.util.HashMap;
import java.util.List;

import me.ele.application.biz.model.SpotlightAd;

/**
 * Notes why splash ads are held back at this launch and reports it on commit as the
 * "splash_limit" event. A note with no reason clears the pending one.
 */
public class SplashLimitReporter {
    private static String reason;
    private static HashMap<String, Object> attributes;

    protected SplashLimitReporter() {
    }

    public static synchronized void reportLimit(List<SpotlightAd> materials, SpotlightAd material, String limitReason, Object detail) {
        reason = limitReason;
        attributes = new HashMap<>();
        if (materials != null) {
            attributes.put("materialCount", materials.size());
        }
        if (material != null) {
            attributes.put("material", String.valueOf(material));
        }
        if (detail != null) {
            attributes.put("detail", String.valueOf(detail));
        }
    }

    public static void reportDailyLimit() {
        reportLimit(null, null, "Daily Limit", null);
    }

    public static synchronized void commit() {
        if (reason != null) {
            SplashReporter.reportEvent("splash_limit", reason, attributes);
        }
        reason = null;
        attributes = null;
    }
}
