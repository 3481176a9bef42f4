/*
 * Sends join-group-gift analytics events through the APFAnswers tracker. Each method builds three
 * maps: numeric metrics, string dimensions and object extras. Optional text entries go in only
 * when they are non-empty, and the maps are passed with the source name "Limoo" at Info level to
 * trackWebImageWithBuilder. The scene and code variants share one event name and differ only in
 * the dimension key they fill, while the network variant reports under its own event name.
 */
package me.ele.im.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class GiftJoinLogger {
    /**
     * When this field is set and AndroidInstantRuntime.support accepts a method's key, that method
     * hands its boxed arguments to ipc$dispatch and returns without running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String EVENT_JOIN_GIFT = "imJoinGroupGift";
    private static final String EVENT_JOIN_GIFT_NET = "imJoinGroupGiftNet";
    private static final String SOURCE_NAME = "Limoo";

    public static void logJoinGiftScene(int oldSuccess, String scene, String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15806")) {
            change.ipc$dispatch("15806", new Object[]{Integer.valueOf(oldSuccess), scene, errorMsg});
            return;
        }
        HashMap<String, Number> metrics = new HashMap<>();
        // This method always reports success as 1 and sends the caller's flag as oldSuccess, so
        // oldSuccess 0 yields metrics {success: 1, oldSuccess: 0}.
        metrics.put(ResultKeys.SUCCESS, Integer.valueOf(1));
        metrics.put(ResultKeys.OLD_SUCCESS, Integer.valueOf(oldSuccess));
        HashMap<String, String> dimensions = new HashMap<>();
        // A null or empty scene leaves the dimensions map empty instead of sending a blank value;
        // errorMsg is treated the same way in extras.
        if (!TextUtils.isEmpty(scene)) {
            dimensions.put(SceneKeys.SCENE, scene);
        }
        HashMap<String, Object> extras = new HashMap<>();
        if (!TextUtils.isEmpty(errorMsg)) {
            extras.put(ErrorKeys.ERROR_MSG, errorMsg);
        }
        APFAnswers.getInstance().trackWebImageWithBuilder(EVENT_JOIN_GIFT, metrics, dimensions, extras, SOURCE_NAME, LogLevel2.Info);
    }

    /**
     * Same payload and event name as logJoinGiftScene, except that the dimension key is "code", so
     * the two are told apart by which key is present.
     */
    public static void logJoinGiftCode(int oldSuccess, String code, String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15818")) {
            change.ipc$dispatch("15818", new Object[]{Integer.valueOf(oldSuccess), code, errorMsg});
            return;
        }
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put(ResultKeys.SUCCESS, Integer.valueOf(1));
        metrics.put(ResultKeys.OLD_SUCCESS, Integer.valueOf(oldSuccess));
        HashMap<String, String> dimensions = new HashMap<>();
        if (!TextUtils.isEmpty(code)) {
            dimensions.put(SceneKeys.CODE, code);
        }
        HashMap<String, Object> extras = new HashMap<>();
        if (!TextUtils.isEmpty(errorMsg)) {
            extras.put(ErrorKeys.ERROR_MSG, errorMsg);
        }
        APFAnswers.getInstance().trackWebImageWithBuilder(EVENT_JOIN_GIFT, metrics, dimensions, extras, SOURCE_NAME, LogLevel2.Info);
    }

    /**
     * The caller's success value goes straight into the success metric, no oldSuccess is sent, and
     * the event name is the network one.
     */
    public static void logJoinGiftNet(int success, String gift, String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15829")) {
            change.ipc$dispatch("15829", new Object[]{Integer.valueOf(success), gift, errorMsg});
            return;
        }
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put(ResultKeys.SUCCESS, Integer.valueOf(success));
        HashMap<String, String> dimensions = new HashMap<>();
        if (!TextUtils.isEmpty(gift)) {
            dimensions.put(SceneKeys.GIFT, gift);
        }
        HashMap<String, Object> extras = new HashMap<>();
        if (!TextUtils.isEmpty(errorMsg)) {
            extras.put(ErrorKeys.ERROR_MSG, errorMsg);
        }
        APFAnswers.getInstance().trackWebImageWithBuilder(EVENT_JOIN_GIFT_NET, metrics, dimensions, extras, SOURCE_NAME, LogLevel2.Info);
    }

    public static final class ErrorKeys {
        public static final String ERROR_MSG = "error_msg";
    }

    private static final class SceneKeys {
        private static final String SCENE = "scene";
        private static final String CODE = "code";
        private static final String GIFT = "gift";
    }

    private static final class ResultKeys {
        public static final String SUCCESS = "success";
        public static final String OLD_SUCCESS = "oldSuccess";
    }
}
