/*
 * Records the outcome of a third-party payment. trackFail and trackSuccess build an extras map and
 * send it as a TrackEvent. They then call reportFailure or reportSuccess, which split the same
 * data into string tags, a numeric value and extras, and pass them through reportTrack to
 * sendEvent, which emits a TraceEvent. Finally the extras are logged through Logger2. Each method
 * first asks AndroidInstantRuntime whether a patch supports its id and, if so, hands the arguments
 * to $ipChange and skips its own body.
 */
package me.ele.pay.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.pay.TrackEvent;
import me.ele.pay.util.Logger2;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event.TraceEvent;

public class PayTrackUtils {
    /**
     * Patch hook shared by every method here; each method checks it under its own id string.
     */
    private static transient IpChange $ipChange;
    /**
     * Possible fail_type labels; trackFail accepts any string as type, so these are not enforced.
     */
    public static final String EMPTY_PARAMS = "EMPTY_PARAMS";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String PAY_FAIL = "PAY_FAIL";
    public static final String NOT_INSTALL = "NOT_INSTALL";
    public static final String NOT_SUPPORT = "NOT_SUPPORT";
    private static final String TRACK_MODULE = "pay_sdk";
    private static final String LOG_MODULE = "pay_sdk";
    private static final String MODULE_NAME = "pay_sdk";
    private static final String VERSION = "1.0";

    /**
     * Package-private, and every member is static, so no instance is needed.
     */
    PayTrackUtils() {
    }

    /**
     * Runs three sinks in order: a TrackEvent, a TraceEvent built by reportFailure, and an
     * error-level Logger2 entry, all carrying the same pay method, prepay id and fail type.
     */
    public static void trackFail(String type, String payType, String prepayId, String errorTip) {
        if (AndroidInstantRuntime.support($ipChange, "102165")) {
            $ipChange.ipc$dispatch("102165", new Object[]{type, payType, prepayId, errorTip});
            return;
        }
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("type", "third_party");
        extras.put("pay_method", payType);
        extras.put("pay_info", prepayId);
        extras.put("error_msg", errorTip);
        extras.put("result", "fail");
        extras.put("fail_type", type);
        // Uses the literal module and version strings rather than the private constants.
        TrackEvent.track((new TrackEvent.Builder("pay_sdk", "1")).setExtras(extras).build());
        reportFailure(type, payType, prepayId, errorTip);
        Logger2.error("third_party_trackFail", extras);
    }

    public static void trackSuccess(String payType, String prepayId) {
        if (AndroidInstantRuntime.support($ipChange, "102175")) {
            $ipChange.ipc$dispatch("102175", new Object[]{payType, prepayId});
            return;
        }
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("pay_method", payType);
        extras.put("pay_info", prepayId);
        extras.put("type", "third_party");
        extras.put("result", "success");
        TrackEvent.track((new TrackEvent.Builder("pay_sdk", "1")).setExtras(extras).build());
        reportSuccess(payType, prepayId);
        Logger2.info("third_party_trackSuccess", extras);
    }

    private static void reportFailure(String type, String payType, String prepayId, String errorTip) {
        if (AndroidInstantRuntime.support($ipChange, "102153")) {
            $ipChange.ipc$dispatch("102153", new Object[]{type, payType, prepayId, errorTip});
            return;
        }
        // Tags hold only the labels used for grouping; prepayId and errorTip go into extras
        // instead.
        HashMap<String, String> tags = new HashMap<>();
        tags.put("pay_method", payType);
        tags.put("type", "third_party");
        tags.put("result", "failure");
        tags.put("fail_type", type);
        HashMap<String, Number> values = new HashMap<>();
        // A failure carries value 0 and a success carries 1, so the outcome is encoded both here
        // and in the result tag.
        values.put("value", 0);
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("pay_info", prepayId);
        extras.put("error_msg", errorTip);
        reportTrack(tags, values, extras);
    }

    private static void reportSuccess(String payType, String prepayId) {
        if (AndroidInstantRuntime.support($ipChange, "102187")) {
            $ipChange.ipc$dispatch("102187", new Object[]{payType, prepayId});
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        tags.put("pay_method", payType);
        tags.put("type", "third_party");
        tags.put("result", "success");
        HashMap<String, Number> values = new HashMap<>();
        values.put("value", 1);
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("pay_info", prepayId);
        reportTrack(tags, values, extras);
    }

    /**
     * Pins the event name to "pay_sdk" so both report methods share one trace name.
     */
    private static void reportTrack(HashMap<String, String> tags, HashMap<String, Number> values, HashMap<String, Object> extras) {
        if (AndroidInstantRuntime.support($ipChange, "102126")) {
            $ipChange.ipc$dispatch("102126", new Object[]{tags, values, extras});
        } else {
            sendEvent("pay_sdk", tags, values, extras);
        }
    }

    private static void sendEvent(String name, HashMap<String, String> tags, HashMap<String, Number> values, HashMap<String, Object> extras) {
        if (AndroidInstantRuntime.support($ipChange, "102139")) {
            $ipChange.ipc$dispatch("102139", new Object[]{name, tags, values, extras});
        } else {
            // Every trace goes out with the same level, module and version, whatever the outcome;
            // only tags, values and extras differ between calls.
            TraceEvent.create(name, values).setLevel(LogLevel2.Error).setModule("pay_sdk").setTags(tags).setExtra(extras).send("pay_sdk", "1.0");
        }
    }
}
