/*
 * Builds coupon-list tracking events and sends them through APFAnswers under the "coupon_list"
 * event and "Coupon" category. The public entry points always report success. Each caller passes
 * fresh maps, which sendCouponLog fills with phase and subBiz before copying them into the
 * tracking call.
 */
package me.ele.coupon;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class CouponLogger {

    public static void logForward(String type) {
        sendCouponLog(true, "forward", type, new HashMap<>(), new HashMap<>());
    }

    public static void logWithTab(String phase, String subBiz, String code) {
        Map<String, String> tags = new HashMap<>();
        tags.put("tabCode", code);

        sendCouponLog(true, phase, subBiz, tags, new HashMap<>());
    }


    private static void logEvent(boolean success, String phase, String subBiz) {
        sendCouponLog(success, phase, subBiz, new HashMap<>(), new HashMap<>());
    }

    private static void sendCouponLog(boolean success, String phase, String subBiz, Map<String, String> tags, Map<String, Object> extra) {
        Map<String, Number> appendFields = new HashMap<>();
        // The outcome is sent as a numeric field, 1 for success and 0 for failure.
        appendFields.put("success", success ? 1 : 0);

        // These keys are written after the caller's tags, so a caller tag named phase or subBiz is
        // overwritten.
        tags.put("phase", phase);
        tags.put("subBiz", subBiz);

        APFAnswers.getInstance().trackWebImageWithBuilder("coupon_list", appendFields, new HashMap<String, String>(tags), new HashMap<String, Object>(extra), "Coupon", LogLevel2.Info);
    }

}
