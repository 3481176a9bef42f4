/*
 * Sends join-group gift telemetry through APFAnswers. Each method builds three maps (numeric
 * values, string dimensions and free-form extras) and then logs one event at Info level under the
 * Limoo tag. The result and code reports share one event name and differ only in which dimension
 * key they fill. The network report uses its own event and takes success from the caller. A null
 * or empty string is left out of its map rather than sent as a blank entry.
 */
package me.ele.im.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class JoinGroupGiftReporter {
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "Limoo";
    private static final String EVENT_GIFT = "imJoinGroupGift";
    private static final String EVENT_GIFT_NET = "imJoinGroupGiftNet";

    /**
     * Keys for the numeric values map; every report fills SUCCESS.
     */
    private static final class ResultKeys {
        public static final String SUCCESS = "success";
        public static final String OLD_SUCCESS = "oldSuccess";
    }

    private static final class ReportKeys {
        private static final String SCENE = "scene";
        private static final String CODE = "code";
        private static final String GIFT = "gift";
    }

    /**
     * Key under which error text goes into the extras map.
     */
    public static final class ErrorKeys {
        public static final String ERROR_MSG = "error_msg";
    }

    public static void reportJoinGiftResult(int oldSuccess, String scene, String errorMsg) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"53849")) {
            ipChange.ipc$dispatch("53849", new Object[]{oldSuccess, scene, errorMsg});
        } else {
            HashMap<String, Number> values = new HashMap<>();
            // success is fixed at 1 here whatever the outcome; the caller's flag travels only as
            // oldSuccess. For example, a call with oldSuccess 0 sends success=1 and oldSuccess=0.
            values.put(ResultKeys.SUCCESS, Integer.valueOf(1));
            values.put(ResultKeys.OLD_SUCCESS, Integer.valueOf(oldSuccess));
            HashMap<String, String> dimensions = new HashMap<>();
            if(!TextUtils.isEmpty(scene)) {
                dimensions.put(ReportKeys.SCENE, scene);
            }

            HashMap<String, Object> extras = new HashMap<>();
            if(!TextUtils.isEmpty(errorMsg)) {
                extras.put(ErrorKeys.ERROR_MSG, errorMsg);
            }

            APFAnswers.getInstance().logEvent(EVENT_GIFT, values, dimensions, extras, LOG_TAG, LogLevel2.Info);
        }
    }

    public static void reportJoinGiftCode(int oldSuccess, String code, String errorMsg) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"53856")) {
            ipChange.ipc$dispatch("53856", new Object[]{oldSuccess, code, errorMsg});
        } else {
            HashMap<String, Number> values = new HashMap<>();
            values.put(ResultKeys.SUCCESS, Integer.valueOf(1));
            values.put(ResultKeys.OLD_SUCCESS, Integer.valueOf(oldSuccess));
            HashMap<String, String> dimensions = new HashMap<>();
            // Sends the same event as reportJoinGiftResult, but carries a code dimension instead
            // of a scene dimension.
            if(!TextUtils.isEmpty(code)) {
                dimensions.put(ReportKeys.CODE, code);
            }

            HashMap<String, Object> extras = new HashMap<>();
            if(!TextUtils.isEmpty(errorMsg)) {
                extras.put(ErrorKeys.ERROR_MSG, errorMsg);
            }

            APFAnswers.getInstance().logEvent(EVENT_GIFT, values, dimensions, extras, LOG_TAG, LogLevel2.Info);
        }
    }

    public static void reportJoinGiftNet(int success, String gift, String errorMsg) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"53876")) {
            ipChange.ipc$dispatch("53876", new Object[]{success, gift, errorMsg});
        } else {
            HashMap<String, Number> values = new HashMap<>();
            // Unlike the other two reports, success comes from the caller, and no oldSuccess value
            // is sent.
            values.put(ResultKeys.SUCCESS, Integer.valueOf(success));
            HashMap<String, String> dimensions = new HashMap<>();
            if(!TextUtils.isEmpty(gift)) {
                dimensions.put(ReportKeys.GIFT, gift);
            }

            HashMap<String, Object> extras = new HashMap<>();
            if(!TextUtils.isEmpty(errorMsg)) {
                extras.put(ErrorKeys.ERROR_MSG, errorMsg);
            }

            APFAnswers.getInstance().logEvent(EVENT_GIFT_NET, values, dimensions, extras, LOG_TAG, LogLevel2.Info);
        }
    }
}
