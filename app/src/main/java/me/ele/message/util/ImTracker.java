/*
 * Records message-center telemetry through APFAnswers. Each public report method builds three maps
 * and sends them as one "message_center" record: a metric map with a success flag and/or a consume
 * duration, a dimension map with a phase and a sub-business name, and an extra map that may carry
 * error text. Banner reports use their own record name instead. Most methods send nothing unless
 * TabContainerFeature reports the tab container enabled and the key is non-empty; reportInit and
 * reportBanner skip that feature check. Click and render reports share the static reportedKeys set
 * to mark the first report per key since the last clearReportedKeys call, while reportMtopError
 * and checkImState turn their input into reportRenderFailure calls.
 */
package me.ele.message.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.HashSet;

import me.ele.im.IManager;
import me.ele.tabcontainer.TabContainerFeature;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.MtopResponse;

public class ImTracker {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method's id string, the method
     * forwards its arguments through ipc$dispatch and skips its own body, so the bodies below run
     * only when no dispatch target is set.
     */
    private static transient IpChange $ipChange;

    public static boolean enabled = true;

    //总业务
    private static final String BIZ_MESSAGE_CENTER = "message_center";
    //banner上报
    private static final String BIZ_BANNER = "eleme_im_banner";
    /**
     * Passed as the modifier argument to every record call in this class.
     */
    private static final String BIZ_ELEME_IM = "eleme_im";

    //已上报的标识
    private static HashSet<String> reportedKeys = new HashSet<>();

    /**
     * @param subBiz   子业务
     */
    public static void reportInit(String subBiz, boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32449")) {
            ipChange.ipc$dispatch("32449", new Object[]{subBiz, success});
        } else if (!TextUtils.isEmpty(subBiz)) {
            HashMap<String, Number> metricMap = new HashMap<>();
            metricMap.put(TrackMetricKeys.KEY_SUCCESS, success ? 1 : 0);
            HashMap<String, String> dimensionMap = new HashMap<>();
            dimensionMap.put(TrackKeys.KEY_PHASE, TrackPhases.PHASE_INIT);
            dimensionMap.put(TrackKeys.KEY_SUB_BIZ, subBiz);
            APFAnswers.getInstance().recordMetricWithModifier(BIZ_MESSAGE_CENTER, metricMap, dimensionMap, new HashMap<String, Object>(), BIZ_ELEME_IM, LogLevel2.Info);
        }

    }

    /**
     * @param interfaceName 接口名
     * @param duration      耗时
     */
    public static void reportRequestSuccess(String interfaceName, long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32520")) {
            ipChange.ipc$dispatch("32520", new Object[]{interfaceName, duration});
        } else {
            if (TabContainerFeature.isTabContainerEnabled() && !TextUtils.isEmpty(interfaceName)) {
                HashMap<String, Number> metricMap = new HashMap<>();
                // A request success records success 1 plus the duration as consume, with the
                // interface name as the sub-business; the duration is passed through unchanged, so
                // its unit is whatever the caller measured.
                metricMap.put(TrackMetricKeys.KEY_SUCCESS, 1);
                metricMap.put(TrackMetricKeys.KEY_CONSUME, duration);
                HashMap<String, String> dimensionMap = new HashMap<>();
                dimensionMap.put(TrackKeys.KEY_PHASE, TrackPhases.PHASE_REQUEST);
                dimensionMap.put(TrackKeys.KEY_SUB_BIZ, interfaceName);
                APFAnswers.getInstance().recordMetricWithModifier(BIZ_MESSAGE_CENTER, metricMap, dimensionMap, new HashMap<String, Object>(), BIZ_ELEME_IM, LogLevel2.Info);
            }

        }
    }

    /**
     * @param interfaceName 接口名
     * @param duration      耗时
     * @param errorCode     error code
     * @param errorMessage  error message
     */
    public static void reportRequestFailure(String interfaceName, long duration, String errorCode, String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32508")) {
            ipChange.ipc$dispatch("32508", new Object[]{interfaceName, duration, errorCode, errorMessage});
        } else {
            if (TabContainerFeature.isTabContainerEnabled() && !TextUtils.isEmpty(interfaceName)) {
                HashMap<String, Number> metricMap = new HashMap<>();
                // Same shape as the success report but with success 0; a null error code or
                // message is stored as "" via nullToEmpty, the code as a dimension and the message
                // only in the extra map.
                metricMap.put(TrackMetricKeys.KEY_SUCCESS, 0);
                metricMap.put(TrackMetricKeys.KEY_CONSUME, duration);
                HashMap<String, String> dimensionMap = new HashMap<>();
                dimensionMap.put(TrackKeys.KEY_PHASE, TrackPhases.PHASE_REQUEST);
                dimensionMap.put(TrackKeys.KEY_SUB_BIZ, interfaceName);
                dimensionMap.put(TrackKeys.KEY_ERROR, MessageHelper2.nullToEmpty(errorCode));
                HashMap<String, Object> extraMap = new HashMap<>();
                extraMap.put(TrackExtraKeys.KEY_ERROR_MSG, MessageHelper2.nullToEmpty(errorMessage));
                APFAnswers.getInstance().recordMetricWithModifier(BIZ_MESSAGE_CENTER, metricMap, dimensionMap, extraMap, BIZ_ELEME_IM, LogLevel2.Info);
            }

        }
    }

    /**
     * 消息中心点击
     */
    public static void reportClick(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32441")) {
            ipChange.ipc$dispatch("32441", new Object[]{key});
        } else {
            if (TabContainerFeature.isTabContainerEnabled() && !TextUtils.isEmpty(key)) {
                String toKey = "click" + key;
                // The contains check must run before add, or every click would look like a repeat.
                // Example: the first reportClick("im") after a clear sends is_first "1" and stores
                // "clickim"; a second call sends "0".
                boolean isFirst = !reportedKeys.contains(toKey);
                reportedKeys.add(toKey);
                // Left empty: a click record carries only dimensions, with no success or consume
                // value.
                HashMap<String, Number> metricMap = new HashMap<>();
                HashMap<String, String> dimensionMap = new HashMap<>();
                dimensionMap.put(TrackKeys.KEY_PHASE, TrackPhases.PHASE_CLICK);
                dimensionMap.put(TrackKeys.KEY_SUB_BIZ, key);
                dimensionMap.put(TrackKeys.KEY_IS_FIRST, isFirst ? "1" : "0");
                APFAnswers.getInstance().recordMetricWithModifier(BIZ_MESSAGE_CENTER, metricMap, dimensionMap, new HashMap<String, Object>(), BIZ_ELEME_IM, LogLevel2.Info);
            }

        }
    }

    /**
     * @param key 子业务名称
     */
    public static void reportRenderSuccess(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32493")) {
            ipChange.ipc$dispatch("32493", new Object[]{key});
        } else {
            if (TabContainerFeature.isTabContainerEnabled() && !TextUtils.isEmpty(key)) {
                // Success and failure use different keys, so a failed render followed by a
                // successful one for the same key still reports the success as first.
                String toKey = "render" + key + "-success";
                boolean isFirst = !reportedKeys.contains(toKey);
                reportedKeys.add(toKey);
                HashMap<String, Number> metricMap = new HashMap<>();
                metricMap.put(TrackMetricKeys.KEY_SUCCESS, 1);
                HashMap<String, String> dimensionMap = new HashMap<>();
                dimensionMap.put(TrackKeys.KEY_PHASE, TrackPhases.PHASE_RENDER);
                dimensionMap.put(TrackKeys.KEY_SUB_BIZ, key);
                dimensionMap.put(TrackKeys.KEY_IS_FIRST, isFirst ? "1" : "0");
                APFAnswers.getInstance().recordMetricWithModifier(BIZ_MESSAGE_CENTER, metricMap, dimensionMap, new HashMap<String, Object>(), BIZ_ELEME_IM, LogLevel2.Info);
            }

        }
    }

    /**
     * 上报MTOP请求错误信息
     */
    public static void reportMtopError(MtopResponse response, String url, String eventInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32482")) {
            ipChange.ipc$dispatch("32482", new Object[]{response, url, eventInfo});
            return;
        }
        try {
            // A non-null response takes priority over url and eventInfo. Its retCode becomes the
            // error code, and the message is "responseCode:", then the response code, two spaces
            // and retMsg; for example, response code 200 with retMsg "fail" gives
            // "responseCode:200  fail". Both paths report under the "page" sub-business.
            if (response != null) {
                String errorCode = MessageHelper2.nullToEmpty(response.getRetCode());
                String errorMsg = MessageHelper2.nullToEmpty(response.getRetMsg());
                reportRenderFailure(TrackValues.VALUE_PAGE, errorCode, "responseCode:" + response.getResponseCode() + "  " + errorMsg);
            } else if (url != null && eventInfo != null) {
                reportRenderFailure(TrackValues.VALUE_PAGE, url, eventInfo);
            }
        } catch (Throwable e) {
        }

    }

    /**
     * @param key          子业务名称
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    public static void reportRenderFailure(String key, String errorCode, String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32472")) {
            ipChange.ipc$dispatch("32472", new Object[]{key, errorCode, errorMessage});
        } else {
            if (TabContainerFeature.isTabContainerEnabled() && !TextUtils.isEmpty(key)) {
                // The is_first flag follows the "-fail" key, so the first failure after a clear is
                // flagged regardless of earlier successes; the error code goes in as a dimension
                // and the message as extra.
                String toKey = "render" + key + "-fail";
                boolean isFirst = !reportedKeys.contains(toKey);
                reportedKeys.add(toKey);
                HashMap<String, Number> metricMap = new HashMap<>();
                metricMap.put(TrackMetricKeys.KEY_SUCCESS, 0);
                HashMap<String, String> dimensionMap = new HashMap<>();
                dimensionMap.put(TrackKeys.KEY_PHASE, TrackPhases.PHASE_RENDER);
                dimensionMap.put(TrackKeys.KEY_SUB_BIZ, key);
                dimensionMap.put(TrackKeys.KEY_IS_FIRST, isFirst ? "1" : "0");
                dimensionMap.put(TrackKeys.KEY_ERROR, MessageHelper2.nullToEmpty(errorCode));
                HashMap<String, Object> extraMap = new HashMap<>();
                extraMap.put(TrackExtraKeys.KEY_ERROR_MSG, MessageHelper2.nullToEmpty(errorMessage));
                APFAnswers.getInstance().recordMetricWithModifier(BIZ_MESSAGE_CENTER, metricMap, dimensionMap, extraMap, BIZ_ELEME_IM, LogLevel2.Info);
            }

        }
    }

    /**
     * 性能上报
     */
    public static void reportPerformance(String msg, long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32465")) {
            ipChange.ipc$dispatch("32465", new Object[]{msg, duration});
        } else {
            if (TabContainerFeature.isTabContainerEnabled() && !TextUtils.isEmpty(msg)) {
                HashMap<String, Number> metricMap = new HashMap<>();
                // Records only a consume duration, with msg used as the sub-business name; no
                // success flag is sent.
                metricMap.put(TrackMetricKeys.KEY_CONSUME, duration);
                HashMap<String, String> dimensionMap = new HashMap<>();
                dimensionMap.put(TrackKeys.KEY_PHASE, TrackPhases.PHASE_PERFORMANCE);
                dimensionMap.put(TrackKeys.KEY_SUB_BIZ, msg);
                APFAnswers.getInstance().recordMetricWithModifier(BIZ_MESSAGE_CENTER, metricMap, dimensionMap, new HashMap<String, Object>(), BIZ_ELEME_IM, LogLevel2.Info);
            }

        }
    }


    /**
     * 清除所有已上报的标识类
     */
    public static void clearReportedKeys() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32412")) {
            ipChange.ipc$dispatch("32412", new Object[0]);
        } else {
            // Resets first-time tracking, so the next click or render report for every key is
            // again sent with is_first "1".
            reportedKeys.clear();
        }
    }

    /**
     * Checks IM readiness in a fixed order (native library, then init state, then login) and
     * reports only the first failing step as an "im" render failure; when all pass nothing is
     * sent. All three failures share the key "renderim-fail", so is_first is set only for
     * whichever failure comes first after a clear.
     */
    public static void checkImState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32460")) {
            ipChange.ipc$dispatch("32460", new Object[0]);
        } else if (!IManager.isSoReady()) {
            reportRenderFailure(TrackValues.VALUE_IM, "SO_NOT_READY", "SO 初始化未成功");
        } else if (IManager.getInitState() != 1) {
            reportRenderFailure(TrackValues.VALUE_IM, "IM_INIT_FAIL", "IM 初始化未成功");
        } else if (!IManager.isIMLogin()) {
            reportRenderFailure(TrackValues.VALUE_IM, "IM_LOGIN_FAIL", "IM 登录未成功");
        }

    }

    /**
     * Records a banner display under its own record name with success 1; the biz dimension is "2"
     * for shop IM and "1" otherwise, and the message id and title go in the extra map. It is not
     * gated by TabContainerFeature, does not touch reportedKeys, and any throwable while recording
     * is swallowed.
     */
    public static void reportBanner(boolean isShopIm, long msgId, String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32420")) {
            ipChange.ipc$dispatch("32420", new Object[]{isShopIm, msgId, title});
        } else {
            try {
                HashMap<String, Number> metricMap = new HashMap<>();
                metricMap.put(TrackMetricKeys.KEY_SUCCESS, 1);
                HashMap<String, String> dimensionMap = new HashMap<>();
                dimensionMap.put(TrackKeys.KEY_BIZ, isShopIm ? "2" : "1");
                HashMap<String, Object> extraMap = new HashMap<>();
                extraMap.put(TrackExtraKeys.KEY_MSG_ID, "" + msgId);
                // A null title is sent as "", so the extra map never holds null.
                extraMap.put(TrackExtraKeys.KEY_TITLE, title == null ? "" : title);
                APFAnswers.getInstance().recordMetricWithModifier(BIZ_BANNER, metricMap, dimensionMap, extraMap, BIZ_ELEME_IM, LogLevel2.Info);
            } catch (Throwable e) {
            }

        }
    }

    /**
     * Private constants here are still readable by ImTracker because Java lets an outer class
     * reach private members of its nested classes.
     */
    private static final class TrackKeys {
        public static final String KEY_BIZ = "biz";
        //子业务
        public static final String KEY_SUB_BIZ = "subBiz";
        //上报阶段
        private static final String KEY_PHASE = "phase";
        //错误码
        private static final String KEY_ERROR = "error";
        //是否第一次
        private static final String KEY_IS_FIRST = "is_first";

    }

    private static final class TrackPhases {
        public static final String PHASE_INIT = "init";
        public static final String PHASE_REQUEST = "request";
        public static final String PHASE_RENDER = "render";
        public static final String PHASE_CLICK = "click";
        public static final String PHASE_PERFORMANCE = "performance";
    }

    private static final class TrackMetricKeys {
        public static final String KEY_SUCCESS = "success";
        public static final String KEY_CONSUME = "consume";
    }

    /**
     * Public so callers can pass these names as the key or subBiz arguments of the report methods;
     * VALUE_IM and VALUE_PAGE are also used internally by checkImState and reportMtopError.
     */
    public static final class TrackValues {
        public static final String VALUE_IM_INIT = "im_init";
        public static final String VALUE_IM_LOGIN = "im_login";
        public static final String VALUE_SHOP_IM_LOGIN = "shop_im_login";
        public static final String VALUE_CATEGORY = "category";
        public static final String VALUE_SHOP_IM = "shop_im";
        public static final String VALUE_IM = "im";
        public static final String VALUE_PAGE = "page";
        public static final String VALUE_FIRST_ALL_REQUEST = "firstAllRequest";
    }

    /**
     * Keys for the extra map, which carries free text such as error messages, message ids and
     * titles rather than dimensions.
     */
    public static final class TrackExtraKeys {
        public static final String KEY_ERROR_MSG = "error_msg";
        public static final String KEY_MSG_ID = "msg_id";
        public static final String KEY_TITLE = "title";
    }


}
