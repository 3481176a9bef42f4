/*
 * Static helpers that turn checkout events, timings and failures into tag and extra maps and send
 * them through the APFAnswers tracker under the "waimai" group. Most trace paths funnel into the
 * private five-argument trace with the id NEW_CHECKOUT_ID. The sls and slsTrackFail helpers
 * instead go through slsTrack to trackClickWithBuilder. The timing helpers call
 * trackTimingWithBuilder. Before each send, the account's user id is passed once to setUserId,
 * guarded by a static flag. road and finishRoad share static state: road appends timestamped step
 * keys and their params, and finishRoad flushes them as one "road" event, then clears the state.
 */
package me.ele.wm.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import me.ele.base.ServiceLocator;
import me.ele.log.LogUtil2;
import me.ele.service.account.AccountFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class SlsUtils {
    /**
     * Runtime patch hook. Each method first checks AndroidInstantRuntime for a patch under its
     * string id and, when one exists, dispatches to it and skips its own body.
     */
    private static transient IpChange $ipChange;

    public static final String CHECKOUT_ID = "buy2Checkout";
    // 订单时间打点
    public static final String CHECKOUT_TIMING_ID = "buy2CheckoutTime";
    public static final String SUCCESS_KEY = "success";

    public static final String MAGEX2_ID = "Magex2Popup";
    public static final String X_EAGLEEYE_ID = "x-eagleeye-id";
    public static final String ERROR_KEY = "error";
    public static final String DATA_KEY = "data";

    /**
     * Taken from ServiceLocator once, when the class is initialised. Every later user-id lookup
     * reuses this instance.
     */
    private static AccountFacade userService = ServiceLocator.getAccountService();
    /**
     * Becomes true inside setUserId. After that, no tracking path fetches the user id again for
     * the life of the process.
     */
    private static boolean mAlreadySetUserId = false;
    public static final String API_NAME = "api";
    private static String TAG = "SlsUtils";

    /**
     * Ordered step keys recorded by road since the last finishRoad. mRoadMap maps each key to that
     * step's params, which may be null.
     */
    private static List<String> mRoadList = new ArrayList<>();
    private static HashMap<String, Object> mRoadMap = new HashMap<>();
    /**
     * Holds the step passed to the most recent road call. finishRoad sends it as the content of
     * the summary event.
     */
    private static String mLastStep = "";
    public static final String CONTENT_KEY = "content";

    /**
     * Convenience overload that supplies no base tag map.
     */
    public static void slsTrackSuccess(String buildTag, JSONObject data, final long usedTime, final String failKey, boolean isForceLoad, @Nullable Map<String, Object> params, String pageType, String storeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35566")) {
            ipChange.ipc$dispatch("35566", new Object[]{buildTag, data, new Long(usedTime), failKey, new Boolean(isForceLoad), params, pageType, storeId});
            return;
        }
        slsTrackSuccess(null, buildTag, data, usedTime, failKey, isForceLoad, params, pageType, storeId);
    }

    public static void slsTrackSuccess(HashMap<String, String> params, String buildTag, JSONObject data, final long usedTime, final String failKey, boolean isForceLoad, @Nullable Map<String, Object> extra, String pageType, String storeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35579")) {
            ipChange.ipc$dispatch("35579", new Object[]{params, buildTag, data, new Long(usedTime), failKey, new Boolean(isForceLoad), extra, pageType, storeId});
            return;
        }
        // Any exception while building the maps or sending is caught and printed, so tracking
        // never throws to the caller.
        try {
            HashMap<String, String> tagParams = new HashMap<>();
            if (params != null) {
                tagParams.putAll(params);
            }
            // Written after the caller's tags are copied, so "tag" and "componentKey" always
            // override same-named entries. A null failKey becomes an empty string.
            tagParams.put("tag", buildTag);
            tagParams.put("componentKey", failKey == null ? "" : failKey);
            // Only the "build" tag gets the load-source flag ("1" for forced load, "0" otherwise)
            // and the page type as "loadMode".
            if ("build".equals(buildTag)) {
                tagParams.put("isFromCartService", isForceLoad ? "1" : "0");
                tagParams.put("loadMode", pageType);
            }
            // Defaults to an empty string when data is null or lacks the key, so the extra always
            // carries an eagleeye entry.
            String eagleeyeId = "";
            if (data != null && data.containsKey(X_EAGLEEYE_ID)) {
                eagleeyeId = data.getString(X_EAGLEEYE_ID);
            }
            WmLogger.log(TAG, "eagleeyeId=" + eagleeyeId);
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put(X_EAGLEEYE_ID, eagleeyeId);
            params2.put("bSucc", true);
            if (!TextUtils.isEmpty(storeId)) {
                params2.put("tanneiStoreId", storeId);
            }
            // Caller extras are merged last and can replace the defaults, including "bSucc" and
            // "tanneiStoreId".
            if (extra != null) {
                params2.putAll(extra);
            }
            // The elapsed time is sent as the "duration" value. Without this map, the private
            // trace would fall back to a count of 1.
            HashMap<String, Number> values = new HashMap<>();
            values.put("duration", usedTime);
            trace(SlsUtils.NEW_CHECKOUT_ID, values, tagParams, params2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an error record as a click event via slsTrack, with no local log line. The tags carry
     * the "error" log level plus the code and message, and the eagleeye id goes into the extras.
     */
    public static void slsTrackFail(String buildTag, String code, String message, String eagleeyeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35558")) {
            ipChange.ipc$dispatch("35558", new Object[]{buildTag, code, message, eagleeyeId});
            return;
        }
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("tag", buildTag);
            params.put("log_level", "error");
            params.put("code", code);
            params.put("message", message);
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put(X_EAGLEEYE_ID, eagleeyeId);
            slsTrack(params, params2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null JSONObject becomes an empty string rather than "null". The three sls overloads then
     * pass arguments by position, so the first argument ends up as the "event" tag and the second
     * as the "content" tag.
     */
    public static void sls(String type, String key, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35412")) {
            ipChange.ipc$dispatch("35412", new Object[]{type, key, data});
        } else {
            sls(type, key, data != null ? JSON.toJSONString(data) : "");
        }
    }

    /**
     * The string payload travels in the extras under "content", separate from the "content" tag
     * that the next overload may add.
     */
    public static void sls(String key, String type, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35425")) {
            ipChange.ipc$dispatch("35425", new Object[]{key, type, data});
            return;
        }
        HashMap<String, Object> params2 = new HashMap<>();
        params2.put("content", data);
        sls(key, type, params2);
    }

    public static void sls(String type, String key, HashMap<String, Object> params2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35434")) {
            ipChange.ipc$dispatch("35434", new Object[]{type, key, params2});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The content tag is omitted when empty. "event" is always written, even if type is null.
        if (!TextUtils.isEmpty(key)) {
            params.put("content", key);
        }
        params.put("event", type);
        slsTrack(params, params2);
    }

    /**
     * Unlike the overload above, this one writes "content" even when key is empty, and sends no
     * extras.
     */
    public static void sls(String type, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35439")) {
            ipChange.ipc$dispatch("35439", new Object[]{type, key});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("event", type);
        params.put("content", key);
        slsTrack(params, null);
    }

    /**
     * Plain trace with no error attached. traceError treats the empty string as "no error" and
     * sends null extras.
     */
    public static void trace(String event, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35654")) {
            ipChange.ipc$dispatch("35654", new Object[]{event, content});
            return;
        }
        traceError(event, content, "");
    }

    /**
     * A null tag map sends nothing. Otherwise the tags go out as-is, with the default count value
     * of 1 and no extras.
     */
    public static void traceTags(HashMap<String, String> tags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35714")) {
            ipChange.ipc$dispatch("35714", new Object[]{tags});
        } else if (tags != null) {
            trace(NEW_CHECKOUT_ID, null, tags, null);
        }
    }

    public static void traceError(String event, String content, String error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35705")) {
            ipChange.ipc$dispatch("35705", new Object[]{event, content, error});
            return;
        }
        // Only a non-empty error adds an extras map. Otherwise the extras stay null.
        if (TextUtils.isEmpty(error)) {
            trace(event, content, (HashMap<String, Object>) null);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("error", error);
        trace(event, content, params);
    }

    /**
     * Records a step with empty content. trace drops the empty content tag.
     */
    public static void road(String step, HashMap<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35383")) {
            ipChange.ipc$dispatch("35383", new Object[]{step, params});
        } else {
            road(step, "", params);
        }
    }

    public static void road(String step, String content, HashMap<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35391")) {
            ipChange.ipc$dispatch("35391", new Object[]{step, content, params});
            return;
        }
        String currentTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                .format(System.currentTimeMillis());
        // Key combines step, position in the list and wall-clock time, e.g. the third recorded
        // step "pay" at 14:03:05 becomes "pay-2-14:03:05". The index keeps repeated steps within
        // one second distinct.
        String key = step + "-" + mRoadList.size() + "-" + currentTime;
        mLastStep = step;
        mRoadList.add(key);
        WmLogger.log(TAG, "mRoadList=" + mRoadList.toString());
        mRoadMap.put(key, params);
        // Each step is also traced immediately, in addition to being kept for the finishRoad
        // summary.
        trace(step, content, params);
    }

    public static void finishRoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35370")) {
            ipChange.ipc$dispatch("35370", new Object[0]);
            return;
        }
        WmLogger.log(TAG, "finishRoad");
        // With no recorded steps, nothing is sent and the state is left as is.
        if (mRoadList.size() > 0) {
            HashMap<String, Object> params = new HashMap<>();
            // The summary sends the ordered key list as its string form, plus a JSON object of key
            // to params, under the "road" event. The last recorded step is the content.
            params.put("roadList", mRoadList.toString());
            JSONObject data = new JSONObject();
            data.putAll(mRoadMap);
            params.put("roadMap", data);
            SlsUtils.trace(EVENT_ROAD_KEY, mLastStep, params);
            // Cleared only after the trace call. The next road call therefore starts its index at
            // 0 again.
            mRoadList.clear();
            mRoadMap.clear();
        }
    }

    /**
     * Empty event or content values are left out of the tags rather than sent as blanks. The
     * record then goes out under NEW_CHECKOUT_ID with the default count value.
     */
    public static void trace(String event, String content, HashMap<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35660")) {
            ipChange.ipc$dispatch("35660", new Object[]{event, content, params});
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        if (!TextUtils.isEmpty(event)) {
            tags.put("event", event);
        }
        if (!TextUtils.isEmpty(content)) {
            tags.put("content", content);
        }
        trace(NEW_CHECKOUT_ID, null, tags, params);
    }

    /**
     * "event" is always written here, even when empty. Content and detail are added only when
     * non-empty, and no extras are sent.
     */
    public static void traceDetail(String event, String content, String detail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35694")) {
            ipChange.ipc$dispatch("35694", new Object[]{event, content, detail});
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        tags.put("event", event);
        if (!TextUtils.isEmpty(content)) {
            tags.put("content", content);
        }
        if (!TextUtils.isEmpty(detail)) {
            tags.put("detail", detail);
        }
        trace(NEW_CHECKOUT_ID, null, tags, null);
    }

    /**
     * Routes through the deprecated overload with needLog false, so these calls write no local log
     * line.
     */
    private static void slsTrack(HashMap<String, String> tags, HashMap<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35502")) {
            ipChange.ipc$dispatch("35502", new Object[]{tags, params});
        } else {
            slsTrack(NEW_CHECKOUT_ID, tags, params, false);
        }
    }

    @Deprecated
    public static void slsTrack(String key, HashMap<String, String> tags, HashMap<String, Object> params, boolean needLog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35513")) {
            ipChange.ipc$dispatch("35513", new Object[]{key, tags, params, new Boolean(needLog)});
            return;
        }
        // When needLog is set, the extras, tags and id are written as one map string to LogUtil2
        // under the "count" label before sending.
        if (needLog) {
            Map<String, Object> content = new HashMap<>();
            if (params != null) {
                content.put("extra", params);
            }
            if (tags != null) {
                content.put("tags", tags);
            }
            content.put("id", key);
            LogUtil2.log(TAG, "count", 4, LogUtil2.mapToString(content));
        }
        // The first send in the process passes the account's user id to setUserId. Later sends
        // skip the lookup.
        if (!mAlreadySetUserId) {
            setUserId(userService.getUserId());
        }
        APFAnswers.getInstance().trackClickWithBuilder(key, params, tags, "waimai", LogLevel2.Info);
    }

    /**
     * Always logs locally before sending. Every trace helper above reaches the tracker through
     * this overload.
     */
    private static void trace(String key, HashMap<String, Number> values, HashMap<String, String> tags, HashMap<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35667")) {
            ipChange.ipc$dispatch("35667", new Object[]{key, values, tags, params});
        } else {
            trace(key, values, tags, params, true);
        }
    }

    private static void trace(String key, HashMap<String, Number> values, HashMap<String, String> tags, HashMap<String, Object> params, boolean needLog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35674")) {
            ipChange.ipc$dispatch("35674", new Object[]{key, values, tags, params, new Boolean(needLog)});
            return;
        }
        if (needLog) {
            Map<String, Object> content = new HashMap<>();
            if (params != null) {
                content.put("extra", params);
            }
            if (tags != null) {
                content.put("tags", tags);
            }
            content.put("id", key);
            LogUtil2.log(TAG, "count", 4, LogUtil2.mapToString(content));
        }
        if (!mAlreadySetUserId) {
            setUserId(userService.getUserId());
        }
        // Without measured values, the event is sent as a single occurrence: {"value": 1}.
        if (values == null) {
            HashMap<String, Number> values2 = new HashMap<>();
            values2.put("value", 1);
            APFAnswers.getInstance().trackWebImageWithBuilder(key, values2, tags, params, "waimai", LogLevel2.Info);
            return;
        }
        APFAnswers.getInstance().trackWebImageWithBuilder(key, values, tags, params, "waimai", LogLevel2.Info);
    }

    /**
     * Acts only on the first call. The flag is set before APFAnswers.logDebug, so later calls with
     * a different id are ignored.
     */
    public static void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35399")) {
            ipChange.ipc$dispatch("35399", new Object[]{userId});
        } else if (!mAlreadySetUserId) {
            mAlreadySetUserId = true;
            APFAnswers.logDebug(userId);
        }
    }

    /**
     * Uses "event" as the tag name that holds the time string.
     */
    public static void slsTiming(String key, int type, String time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35451")) {
            ipChange.ipc$dispatch("35451", new Object[]{key, new Integer(type), time});
        } else {
            slsTiming(key, type, "event", time);
        }
    }

    public static void slsTiming(String key, int type, String field, String time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35471")) {
            ipChange.ipc$dispatch("35471", new Object[]{key, new Integer(type), field, time});
            return;
        }
        // The time string is stored as a tag under the given field. The send goes without extras,
        // without a local log and at log-level index 0.
        HashMap<String, String> params = new HashMap<>();
        params.put(field, time);
        slsTrackTimingBase(key, type, params, null, false, 0);
    }

    /**
     * Sends at Info level regardless of input. The overload below maps an int to a level instead.
     */
    public static void slsTrackTimingBase(String key, long time, HashMap<String, String> params, HashMap<String, Object> params2, boolean needLog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35621")) {
            ipChange.ipc$dispatch("35621", new Object[]{key, new Long(time), params, params2, new Boolean(needLog)});
            return;
        }
        if (needLog) {
            Map<String, Object> content = new HashMap<>();
            if (params2 != null) {
                content.put("extra", params2);
            }
            if (params != null) {
                content.put("tags", params);
            }
            content.put("id", key);
            content.put("value", time);
            // The local log uses the "timing" label and includes the value alongside the tags and
            // extras.
            LogUtil2.log(TAG, "timing", 4, LogUtil2.mapToString(content));
        }
        if (!mAlreadySetUserId) {
            setUserId(userService.getUserId());
        }
        APFAnswers.getInstance().trackTimingWithBuilder(key, time, params2, params, "waimai", LogLevel2.Info);
    }

    /**
     * Same as the overload above, except that type chooses the tracker log level through
     * getAPFAnswersLogLevel.
     */
    public static void slsTrackTimingBase(String key, long time, HashMap<String, String> params, HashMap<String, Object> params2, boolean needLog, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35639")) {
            ipChange.ipc$dispatch("35639", new Object[]{key, new Long(time), params, params2, new Boolean(needLog), new Integer(type)});
            return;
        }
        if (needLog) {
            Map<String, Object> content = new HashMap<>();
            if (params2 != null) {
                content.put("extra", params2);
            }
            if (params != null) {
                content.put("tags", params);
            }
            content.put("id", key);
            content.put("value", time);
            LogUtil2.log(TAG, "timing", 4, LogUtil2.mapToString(content));
        }
        if (!mAlreadySetUserId) {
            setUserId(userService.getUserId());
        }
        APFAnswers.getInstance().trackTimingWithBuilder(key, time, params2, params, "waimai", getAPFAnswersLogLevel(type));
    }

    /**
     * Sends a click-type count with no measured value. The log level comes from type, with extras
     * passed before tags.
     */
    public static void slsTrackCount(String key, HashMap<String, String> params, HashMap<String, Object> params2, boolean needLog, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35533")) {
            ipChange.ipc$dispatch("35533", new Object[]{key, params, params2, new Boolean(needLog), new Integer(type)});
            return;
        }
        if (needLog) {
            Map<String, Object> content = new HashMap<>();
            if (params2 != null) {
                content.put("extra", params2);
            }
            if (params != null) {
                content.put("tags", params);
            }
            content.put("id", key);
            LogUtil2.log(TAG, "timing", 4, LogUtil2.mapToString(content));
        }
        if (!mAlreadySetUserId) {
            setUserId(userService.getUserId());
        }
        APFAnswers.getInstance().trackClickWithBuilder(key, params2, params, "waimai", getAPFAnswersLogLevel(type));
    }

    public static void slsTimingSuccess(String key, int type, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35486")) {
            ipChange.ipc$dispatch("35486", new Object[]{key, new Integer(type), data});
        } else if (data != null) {
            try {
                String api = data.containsKey(API_NAME) ? data.getString(API_NAME) : "";
                String x_eagleeye_id = data.containsKey(X_EAGLEEYE_ID) ? data.getString(X_EAGLEEYE_ID) : "";
                HashMap<String, String> params = new HashMap<>();
                params.put(API_NAME, api);
                HashMap<String, Object> params2 = new HashMap<>();
                params2.put(X_EAGLEEYE_ID, x_eagleeye_id);
                // Exceptions from reading data or sending are caught and printed, so the caller
                // never sees them.
                slsTrackTimingBase(key, type, params, params2, false, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps 0 to Info, 1 to Warning and 2 to Error. Any other value, such as 5 or -1, stays at the
     * Info default.
     */
    public static LogLevel2 getAPFAnswersLogLevel(int logLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35377")) {
            return (LogLevel2) ipChange.ipc$dispatch("35377", new Object[]{new Integer(logLevel)});
        }
        LogLevel2 level = LogLevel2.Info;
        switch (logLevel) {
            case 0:
                level = LogLevel2.Info;
                break;
            case 1:
                level = LogLevel2.Warning;
                break;
            case 2:
                level = LogLevel2.Error;
                break;
        }
        return level;
    }


    /**
     * Event and tag names used by callers. NEW_CHECKOUT_ID is the tracker id for every trace and
     * slsTrack send in this class, and EVENT_ROAD_KEY names the finishRoad summary.
     */
    public static final String EVENT_KEY = "event";
    public static final String UNSUCCESS_URL_KEY = "unSuccessUrl";
    public static final String SMART_LOAD_EVENT_KEY = "smartLoad";
    public static final String NEW_CHECKOUT_ID = "checkout";
    public static final String EVENT_ROAD_KEY = "road";
    public static final String IN_WINDOW_KEY = "inWindow";
    public static final String OUT_WINDOW_KEY = "outWindow";
    public static final String SMART_CACHE_CLEAR_EVENT_KEY = "smartCacheClear";
    public static final String ROUTER_EVENT_KEY = "router";
    public static final String REDPACKET_EXCHANGE_ERROR_KEY = "redPacketExchangeError";
    public static final String WMTRADE_API = "WMTradeApi";
    public static final String SEND_CHANNEL_STRATEGY_KEY = "sendMajorFlavorId";
    public static final String HIT_CHANNEL_STRATEGY_KEY = "hitMajorFlavorId";


    public static final String DETAIL_KEY = "detail";


}
