package me.ele.address;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * Counts the outcomes of the address jobs (reverse geocoding, the address count limit, the POI
 * feedback) as events of the "address" module: a success at info level, a failure at error level,
 * each tagged with its scene or action and result code.
 */
public final class AddressLogger {

    private static final String MODULE = "address";

    private AddressLogger() {
    }

    public static void logReverseGeoEvent(String scene, boolean success, String code) {
        send("address_reverse_geo", scene, success, code, null);
    }

    public static void logAddressLimitDefault(String action, boolean success, String code) {
        send("address_limit", action, success, code, null);
    }

    public static void logAddressFeedbackEvent(String type, boolean success, String code, String bizScene) {
        send("address_feedback", type, success, code, bizScene);
    }

    private static void send(String eventId, String scene, boolean success, String code, String bizScene) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("scene", scene);
        tags.put("success", String.valueOf(success));
        tags.put("code", code);
        if (bizScene != null) {
            tags.put("bizScene", bizScene);
        }
        APFAnswers.getInstance().trackClickWithBuilder(eventId, new HashMap<String, Object>(), tags, MODULE,
                success ? LogLevel2.Info : LogLevel2.Error);
    }
}
