/*
 * Static helpers for the behavior decision code. They cover null and empty defaults for strings,
 * JSON and collections, safe list element access, and time-window checks against the corrected
 * server clock. They also report push-permission state and decide page presence from the latest
 * enter and leave events held by the BHRDecisionEngine singleton. Each static helper, and the
 * nested getter, first asks AndroidInstantRuntime whether its key is supported; if it is, the
 * helper passes its arguments to $ipChange.ipc$dispatch and returns that value instead of running
 * its own body. checkOnPage chains task configuration, ActivityMonitor page info, checkPageByEvent
 * and checkHadLeaveByBrEvent, while checkLimit, given a callback, reports a pass with code 201
 * through defaultForCheckLimit.
 */
package com.taobao.android.behavir.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.testutils.JsBridgeBehaviXConfig;
import com.taobao.android.ucp.preview.PreviewHandler;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.android.ucp.track.UcpTracker;
import com.taobao.orange.ConfigCenter;
import com.taobao.orange.cache.ConfigCache;
import com.taobao.orange.model.ConfigDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.global.SDKUtils;

/**
 * 提供常用函数
 */
public class Utils {
    /**
     * Shared by every helper in the class for the runtime dispatch check; transient keeps it out
     * of Java serialization.
     */
    private static transient IpChange $ipChange;

    /**
     * TextUtils.isEmpty treats null and "" alike, so both get the default, while a whitespace-only
     * string such as " " is returned unchanged.
     */
    public static String defaultIfEmpty(String str, String defaultIfEmpty) {
        if (AndroidInstantRuntime.support($ipChange, "87093")) {
            return (String)$ipChange.ipc$dispatch("87093", new Object[]{str, defaultIfEmpty});
        } else if (TextUtils.isEmpty(str)) {
            return defaultIfEmpty;
        } else {
            return str;
        }
    }

    /**
     * API 23 and later ask the main looper directly; older versions compare myLooper, which is
     * null on threads without a looper, so those threads correctly count as not main.
     */
    public static boolean checkInMainThread() {
        if (AndroidInstantRuntime.support($ipChange, "86956")) {
            return ((Boolean)$ipChange.ipc$dispatch("86956", new Object[0])).booleanValue();
        }
        boolean isInMainThread = false;
        if (Build.VERSION.SDK_INT >= 23) {
            isInMainThread = Looper.getMainLooper().isCurrentThread();
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            isInMainThread = true;
        }
        return isInMainThread;
    }

    /**
     * Returns the decimal hashCode, e.g. an object hashing to -5 gives "-5", and null gives "".
     * Distinct objects may collide, so the result is not a unique id.
     */
    public static String generateHash(Object any) {
        return AndroidInstantRuntime.support($ipChange, "87111") ? (String)$ipChange.ipc$dispatch("87111", new Object[]{any}) : any != null ? String.valueOf(any.hashCode()) : "";
    }

    /**
     * Reads the cached Orange ConfigDO for the group and returns its appVersion. An empty name, no
     * cache, no cached entry, or any Throwable from the config center all fall back to "".
     */
    public static String getOrangeLocalVersion(String groupName) {
        String str = "";
        if (AndroidInstantRuntime.support($ipChange, "87214")) {
            return (String)$ipChange.ipc$dispatch("87214", new Object[]{groupName});
        } else if (TextUtils.isEmpty(groupName)) {
            return str;
        } else {
            try {
                ConfigCenter configCenter = ConfigCenter.getInstance();
                ConfigCache configCache = configCenter.getConfigCache();
                if (configCache == null) {
                    return str;
                }
                ConfigDO orangeConfigObj = (ConfigDO) configCache.getConfigObj(groupName);
                if (orangeConfigObj == null) {
                    return str;
                }
                return orangeConfigObj.appVersion;
            } catch (Throwable th) {
                return str;
            }
        }
    }

    /**
     * Yields "" only for a null context; otherwise it reads the key from the task info of the
     * context's config, so an absent key gives fastjson's getString result for a missing key
     * (null), not "".
     */
    public static String getStringValueFromTask(ContextImpl context, String key) {
        String result = "";
        return AndroidInstantRuntime.support($ipChange, "87246") ? (String)$ipChange.ipc$dispatch("87246", new Object[]{context, key}) : context != null ? context.getConfig().getTaskInfo().getString(key) : result;
    }

    /**
     * Reports the scene of the engine's current enter event, or "" when there is none.
     */
    public static String getCurrentScene() {
        if (AndroidInstantRuntime.support($ipChange, "87137")) {
            return (String)$ipChange.ipc$dispatch("87137", new Object[0]);
        }
        BHREvent event = BHRDecisionEngine.getInstance().currentEnterEvent();
        if (event != null) {
            return event.scene;
        }
        return "";
    }

    @NonNull
    public static JSONObject newIfNull(JSONObject obj) {
        // A non-null input is returned as the same instance, so writes to the result reach the
        // caller's object; only null produces a fresh object.
        return AndroidInstantRuntime.support($ipChange, "87329") ? (JSONObject)$ipChange.ipc$dispatch("87329", new Object[]{obj}) : obj == null ? new JSONObject() : obj;
    }

    @NonNull
    public static JSONArray newIfNull(JSONArray arr) {
        return AndroidInstantRuntime.support($ipChange, "87354") ? (JSONArray)$ipChange.ipc$dispatch("87354", new Object[]{arr}) : arr == null ? new JSONArray() : arr;
    }

    @NonNull
    public static <I, O> Map<I, O> emptyIfNull(Map<I, O> map) {
        // Collections.emptyMap is immutable, so callers that put into the result fail when the
        // input was null.
        return AndroidInstantRuntime.support($ipChange, "87099") ? (Map)$ipChange.ipc$dispatch("87099", new Object[]{map}) : map == null ? Collections.emptyMap() : map;
    }

    @NonNull
    public static <I, O> JSONObject emptyIfNull(JSONObject obj) {
        // Null maps to the shared JSONUtils.EMPTY_JSON instance, so writing into the result for a
        // null input would affect every other user of that constant.
        return AndroidInstantRuntime.support($ipChange, "87104") ? (JSONObject)$ipChange.ipc$dispatch("87104", new Object[]{obj}) : obj == null ? JSONUtils.EMPTY_JSON : obj;
    }

    public static <T> T[] jsonToArray(JSONArray jsonArray, T[] argArr) {
        // Null passes through as null; otherwise List.toArray rules apply: argArr is filled in
        // place when large enough, and every element must fit its component type.
        return (T[]) (AndroidInstantRuntime.support($ipChange, "87302") ? (Object[])$ipChange.ipc$dispatch("87302", new Object[]{jsonArray, argArr}) : jsonArray == null ? null : jsonArray.toArray(argArr));
    }

    public static boolean isTaoBao() {
        if (AndroidInstantRuntime.support($ipChange, "87291")) {
            return ((Boolean)$ipChange.ipc$dispatch("87291", new Object[0])).booleanValue();
        }
        // Matches the app name exactly and case-sensitively.
        return "taobao".equals(BehaviX.getAppName());
    }

    public  static boolean isEnableRealTimeUtUpload() {
        if (AndroidInstantRuntime.support($ipChange, "87256")) {
            return ((Boolean)$ipChange.ipc$dispatch("87256", new Object[0])).booleanValue();
        }
        // Either debug switch, from the JS bridge config or the preview handler, is enough to
        // enable it.
        return JsBridgeBehaviXConfig.isEnableRealTimeUtDebug() || PreviewHandler.isEnableRealTimeUtDebug();
    }

    /**
     * True when the engine's latest enter belongs to another session than brEvent, or its latest
     * leave belongs to the same session. A null brEvent compares as session "". Example: brEvent
     * "A", latest enter "B" gives true; latest enter "A" and latest leave "A" gives true; latest
     * enter "A" with no leave gives false.
     */
    public static boolean checkHadLeaveByBrEvent(BHREvent brEvent) {
        if (AndroidInstantRuntime.support($ipChange, "86938")) {
            return ((Boolean)$ipChange.ipc$dispatch("86938", new Object[]{brEvent})).booleanValue();
        }

        boolean update = false;
        String sessionId = brEvent != null ? brEvent.sessionId : "";

        BHREvent latestEnter = BHRDecisionEngine.getInstance().getLatestEnterEvent();
        if (latestEnter != null && !TextUtils.equals(latestEnter.sessionId, sessionId)) {
            update = true;
        }

        BHREvent latestLeave = BHRDecisionEngine.getInstance().getLatestLeaveEvent();
        if (update || (latestLeave != null && TextUtils.equals(latestLeave.sessionId, sessionId))) {
            update = true;
        }
        return update;
    }

    /**
     * 投放时间在需要的页面触发、用户当前的页面判断逻辑
     */
    public static boolean checkOnPage(ContextImpl context) {
        if (AndroidInstantRuntime.support($ipChange, "87009")) {
            return ((Boolean)$ipChange.ipc$dispatch("87009", new Object[]{context})).booleanValue();
        }

        // Starts true and ANDs in each configured check. With enablePageCheckAllConfig off, the
        // first check present decides alone: ActivityMonitor page info, then requirePages, then
        // the onPage flag. With it on, every configured check must pass, and no configured check
        // leaves true.
        boolean onPage = true;
        JSONObject pageInfo = ActivityMonitor.getRequirePageInfo(context);
        boolean enablePageCheckAllConfig = BehaviXSwitch.getBoolConfig("enablePageCheckAllConfig",false);
        if (pageInfo != null && !pageInfo.isEmpty()) {
            onPage &= ActivityMonitor.checkRequirePageInfo(pageInfo);
            if(!enablePageCheckAllConfig){
                return onPage;
            }
        }

        // requirePages is a comma-separated list of scenes matched by checkPageByEvent.
        String requirePages = getStringValueFromTask(context, "requirePages");
        if(!TextUtils.isEmpty(requirePages)){
            onPage &= checkPageByEvent(requirePages);
            if(!enablePageCheckAllConfig){
                return onPage;
            }
        }

        // 如果配置需要在onpage上生效，需要判断scene是否是top
        if (context.getTaskConfig().getBooleanValue("onPage")) {
            onPage &= Utils.checkHadLeaveByBrEvent(context.getEvent());
        }

        return onPage;
    }

    public static boolean checkPageByEvent(String requirePages){
        if (AndroidInstantRuntime.support($ipChange, "87016")) {
            return ((Boolean)$ipChange.ipc$dispatch("87016", new Object[]{requirePages})).booleanValue();
        }

        // With no enter event yet recorded, the page check cannot fail.
        BHREvent targetUTEnterBHREvent = BHRDecisionEngine.getInstance().getLatestEnterEvent();
        if(targetUTEnterBHREvent == null){
            return true;
        }
        // Entries are not trimmed, so "X, Y" holds " Y", which never matches scene "Y".
        String[] requirePageList = TextUtils.split(requirePages, ",");
        if(requirePageList == null){
            return true;
        }
        Set<String> requirePageSet = new HashSet<>(Arrays.asList(requirePageList));
        BHREvent []eventList = BHRDecisionEngine.getInstance().getHistoryEvent().toArray(new BHREvent[0]);
        boolean hasleave = false;
        if(eventList != null && eventList.length > 0){
            // Walks history from its last entry backward. A leave for the entered scene found
            // before reaching the enter event itself, matched by identity, means the user already
            // left. Example: the enter event followed by a leave of the same scene gives false; a
            // leave of that scene found only before the enter is never reached.
            for(int i = eventList.length - 1; i >= 0; --i){
                BHREvent leaveEvent = eventList[i];
                if(leaveEvent != null) {
                    if(TextUtils.equals("leave",leaveEvent.actionType)
                            && TextUtils.equals(leaveEvent.scene, targetUTEnterBHREvent.scene)){
                        hasleave = true;
                        break;
                    }else if(targetUTEnterBHREvent == leaveEvent){
                        break;
                    }
                }
            }
        }
        // Passes only when the entered scene is listed and no later leave of it was seen.
        return requirePageSet.contains(targetUTEnterBHREvent.scene) && !hasleave;
    }

    public static boolean isInTime(long startTime,long endTime){
        if (AndroidInstantRuntime.support($ipChange, "87267")) {
            return ((Boolean)$ipChange.ipc$dispatch("87267", new Object[]{Long.valueOf(startTime), Long.valueOf(endTime)})).booleanValue();
        }

        // Both bounds zero means no window is configured, so any time passes.
        if(0 == startTime && 0 == endTime){
            return  true;
        }
        long now = mtopsdk.mtop.global.SDKUtils.getCorrectionTimeMillis();
        // Both bounds are inclusive on the corrected server clock, e.g. start 1000 and end 2000
        // accept now = 2000. A zero start with a nonzero end accepts any time up to the end.
        return now >= startTime && now <= endTime;
    }

    /**
     * 检查时间段
     * @param jsonArray [{startTime:0,endTime:0},{startTime:0,endTime:0}]
     */
    public static boolean checkInTimeScopes(@NonNull JSONArray jsonArray, long now) {
        if (AndroidInstantRuntime.support($ipChange, "86967")) {
            return ((Boolean)$ipChange.ipc$dispatch("86967", new Object[]{jsonArray, Long.valueOf(now)})).booleanValue();
        }

        // Any one matching entry is enough. Null entries are skipped, and an entry lacking both
        // fields reads as 0/0 and counts as always open. An empty array returns false, and now
        // comes from the caller, not the server clock.
        for (JSONObject object : (Iterable<JSONObject>) (Iterable) jsonArray) {
            if(object == null) continue;
            long startTime = object.getLongValue("startTime");
            long endTime   = object.getLongValue("endTime");
            if((0 == startTime && 0 == endTime) || (now >= startTime && now <= endTime)){
                return  true;
            }
        }
        return false;
    }

    public static boolean checkEmpty(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "86929")) {
            return ((Boolean)$ipChange.ipc$dispatch("86929", new Object[]{obj})).booleanValue();
        }

        // Only null, an empty Map or List, or exactly "", "{}" or "[]" count as empty. " ", "{ }"
        // and an empty Set are not.
        if (obj == null) {
            return true;
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        } else if (obj instanceof List) {
            return ((List) obj).isEmpty();
        } else if (obj instanceof String) {
            final List emptyString = Arrays.asList("", "{}", "[]");
            return emptyString.contains(obj);
        }
        return false;
    }

    public static String stringLengthLimit(String value, int limitSize) {
        if (AndroidInstantRuntime.support($ipChange, "87372")) {
            return (String)$ipChange.ipc$dispatch("87372", new Object[]{value, Integer.valueOf(limitSize)});
        }

        // Keeps the first limitSize chars, e.g. "abcdef" with 3 gives "abc". Null stays null, and
        // a negative limit on a non-null string makes substring throw.
        if (value != null && value.length() > limitSize) {
            return value.substring(0, limitSize);
        }
        return value;
    }

    /**
     * Carries a JSONObject that fastjson neither writes nor reads: the field is transient and
     * excluded both ways, and the getter is marked not to serialize.
     */
    public static class NonSerializable{
        private static transient IpChange $ipChange;

        @JSONField(serialize = false, deserialize = false)
        private final transient JSONObject mData;

        public NonSerializable(JSONObject data) {
            mData = data;
        }

        @JSONField(serialize = false)
        public JSONObject getJSONObject(){
            if (AndroidInstantRuntime.support($ipChange, "86869")) {
                return (JSONObject)$ipChange.ipc$dispatch("86869", new Object[]{this});
            }
            // A null payload gives a new empty object on each call, so writes to it are not kept.
            return Utils.newIfNull(mData);
        }
    }

    public static <T> T getBack(List<T> list) {
       // The last element, at index size - 1; an empty or null list gives null.
       return AndroidInstantRuntime.support($ipChange, "87126") ? (T)$ipChange.ipc$dispatch("87126", new Object[]{list}) : getLast(list, 1);
    }

    public static <T> T getFront(List<T> list) {
        // The element at index 0, or null when the list is empty or null.
        return (T) (AndroidInstantRuntime.support($ipChange, "87192") ? $ipChange.ipc$dispatch("87192", new Object[]{list}) : getFirst(list, 0));
    }

    public static <T> T getFirst(List<T> list, int index) {
        // Never throws for a bad index: null lists and indexes below 0 or at least size give null.
        return (T) (AndroidInstantRuntime.support($ipChange, "87153") ? $ipChange.ipc$dispatch("87153", new Object[]{list, Integer.valueOf(index)}) : (list == null || index < 0 || list.size() <= index) ? null : list.get(index));
    }

    public static <T> T getLast(List<T> list, int last) {
        // last counts from the end: size 5 with last 2 reads index 3, last 1 is the final element,
        // and last 0 reads index size, giving null.
        return (T) (AndroidInstantRuntime.support($ipChange, "87198") ? $ipChange.ipc$dispatch("87198", new Object[]{list, Integer.valueOf(last)}) : list == null ? null : getFirst(list, list.size() - last));
    }

    @NonNull
    public static <T> List<T> merge(List<T> list1, List<T> list2) {
        if (AndroidInstantRuntime.support($ipChange, "87311")) {
            return (List)$ipChange.ipc$dispatch("87311", new Object[]{list1, list2});
        }

        // Always a new mutable list holding list1 then list2, with duplicates kept and null inputs
        // skipped.
        List<T> merged = new ArrayList<>();
        if (list1 != null) {
            merged.addAll(list1);
        }
        if (list2 != null) {
            merged.addAll(list2);
        }
        return merged;
    }

    /**
     * Receives whether the check passed, a result code, the info JSON, the tracker that logged it,
     * and the elapsed milliseconds.
     */
    public interface CheckCallback {
        void callback(boolean pass, int retCode,
                      JSONObject param, IUcpTracker ucpTracker,
                      long checkCost);
    }

    public static void checkLimit(String configConditionId, String limitKey,
                                  String materialNumId, String ucpTriggerCode,
                                  CheckCallback checkCallback) {

        if (AndroidInstantRuntime.support($ipChange, "86991")) {
            $ipChange.ipc$dispatch("86991", new Object[]{configConditionId,
                    limitKey, materialNumId, ucpTriggerCode, checkCallback});
            return;
        }

        // Without a callback there is no one to report to, so no event is built.
        if (checkCallback == null) {
            return;
        }

        // Taken before the event is built, so checkCost includes that work.
        long startTime = System.currentTimeMillis();
        // 投放限制
        BHREvent.buildInternalEvent(
                configConditionId, limitKey, "").bizArgKVMapObject = JSONUtils.buildObject(
                "triggerCode", ucpTriggerCode,
                "materialNumId", materialNumId,
                "br_from", "ucp");

        // UCP这边没有配置，则使用兜底
        defaultForCheckLimit(configConditionId, limitKey, materialNumId, startTime,
                ucpTriggerCode, checkCallback, true);

    }

    private static void defaultForCheckLimit(String configConditionId, String limitKey,
                                  String materialNumId, long startTime, String ucpTriggerCode,
                                   CheckCallback checkCallback, boolean uncpForceWidget) {
        if (AndroidInstantRuntime.support($ipChange, "87075")) {
            $ipChange.ipc$dispatch("87075", new Object[]{configConditionId,
                    limitKey, materialNumId, startTime, ucpTriggerCode, checkCallback, uncpForceWidget});
        } else {
            // The sampling rate comes from the switch, defaulting to 1.0, and decides whether this
            // tracker is sampled.
            double forceWidgetTrackSampling
                    = BehaviXSwitch.getDoubleConfig("ucpDefaultTrackSampling", 1.0);
            boolean changeViewTraceSamplingMatched
                    = BHRTaskConfigBase.isMatchTrackSimpling(forceWidgetTrackSampling);
            IUcpTracker tracker = new UcpTracker(changeViewTraceSamplingMatched);
            // Formats as "scheme:biz(material)", e.g. "s1:b2(m3)".
            tracker.addGeneralContent("validPlanInfo",
                    String.format("%s:%s(%s)", configConditionId, limitKey, materialNumId));

            long lastCost = System.currentTimeMillis() - startTime;

            // traceId is put only for a sampled tracker and is null otherwise.
            JSONObject extraInfo = JSONUtils.getBuilder()
                    .put("schemeId", configConditionId)
                    .put("bizId", limitKey)
                    .put("materialNumId", materialNumId)
                    .put("traceId", changeViewTraceSamplingMatched ? tracker.getTraceId() : null)
                    .put("triggerCode", ucpTriggerCode)
                    .put("checkCost", lastCost)
                    .put("retCode", 201)
                    .build();

            // This path always reports a pass with code 201. The callback runs before the trace is
            // committed with the same extraInfo object, so changes the callback makes to it show
            // up in the trace.
            checkCallback.callback(true,
                    201,
                    extraInfo, tracker, lastCost);

            // 日志上传
            tracker.addTrace(TrackerCode.PASS, "H5",
                    "SchemeCallback", "配置未拉到兜底出,cpp=" + uncpForceWidget,
                    extraInfo).commit();
        }

    }

    /**
     * Maps each item to its position; with duplicates the last position wins, e.g. [a, b, a] gives
     * a→2, b→1. Null input gives an empty, mutable map.
     */
    public static <T> Map<T, Integer> toIndexMap(List<T> itemList) {
        if (AndroidInstantRuntime.support($ipChange, "87389")) {
            return (Map)$ipChange.ipc$dispatch("87389", new Object[]{itemList});
        }

        Map<T, Integer> itemIndexMap = new HashMap<>();
        if (itemList == null) {
            return itemIndexMap;
        }

        for (int i = 0; i < itemList.size(); i++) {
            itemIndexMap.put(itemList.get(i), i);
        }
        return itemIndexMap;
    }

    @Keep
    public static long getServerTime() {
        return AndroidInstantRuntime.support($ipChange, "87238") ? ((Long)$ipChange.ipc$dispatch("87238", new Object[0])).longValue() : SDKUtils.getCorrectionTimeMillis();
    }

    public static boolean checkInAppPushStatus() {
        if (AndroidInstantRuntime.support($ipChange, "86949")) {
            return ((Boolean)$ipChange.ipc$dispatch("86949", new Object[0])).booleanValue();
        }

        // Without an application there are no preferences to read, so the banner counts as off.
        Application application = BehaviX.getApplication();
        if (application == null) {
            return false;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);
        // A value never stored defaults to enabled.
        return preferences.getBoolean("settingAppBanner", true);
    }

    public static boolean checkSystemPushStatus() {
        if (AndroidInstantRuntime.support($ipChange, "87032")) {
            return ((Boolean)$ipChange.ipc$dispatch("87032", new Object[0])).booleanValue();
        }

        Application application = BehaviX.getApplication();
        if (application == null) {
            return false;
        }

        // Reads the system-level notification permission for the app, unlike the in-app banner
        // preference above.
        final NotificationManagerCompat compat = NotificationManagerCompat.from(application);
        return compat.areNotificationsEnabled();
    }

    /**
     * Returns -1, 0 or 1, the same signs as Integer.compare.
     */
    public static int compare(int ll, int rr) {
        if (AndroidInstantRuntime.support($ipChange, "87039")) {
            return ((Integer)$ipChange.ipc$dispatch("87039", new Object[]{Integer.valueOf(ll), Integer.valueOf(rr)})).intValue();
        }

        if (ll < rr) {
            return -1;
        } else if (ll == rr) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Turns null into "" and leaves every other string, including "", as it is.
     */
    public static String notNullString(String str) {
        if (AndroidInstantRuntime.support($ipChange, "87368")) {
            return (String)$ipChange.ipc$dispatch("87368", new Object[]{str});
        } else if (str == null) {
            return "";
        } else {
            return str;
        }
    }

}
