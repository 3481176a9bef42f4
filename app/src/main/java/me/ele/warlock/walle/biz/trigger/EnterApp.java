/*
 * Decides whether an app entry should fire an entry trigger, and hands each approved entry to the
 * remote JarvisTrigger and then to GlobalTrigger. The public entry points are launch, active and
 * loginReplenishLaunch. Each one checks its switch and then calls interceptPopInterval, which
 * blocks the entry if the last pop show or the last trigger was too recent. launch and active then
 * record the trigger time and bump a per-user, per-day home entry count. After that they run
 * jarvisTrigger on the Walle work executor. A successful result is reconciled with the local
 * count, saved and forwarded to globalTrigger. A failed or unreadable result goes through
 * doFailure, which builds fallback request params from the local count. The singleton holds
 * lastEnterTime in memory, while counts and timestamps live in SharedPreferences under keys that
 * include the user id.
 */
package me.ele.warlock.walle.biz.trigger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.tmall.android.dai.DAIKVStoreage;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.ele.android.lwalle.JarvisTrigger;
import me.ele.android.lwalle.Walle;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;
import me.ele.warlock.walle.entity.Page;
import me.ele.warlock.walle.util.JarvisAB;
import me.ele.warlock.walle.util.Switcher;

public class EnterApp {

    private static final String TAG = "EnterApp";

    /**
     * Maps a day's home entry count (1 to 4) to a trigger event name. Callers fall back to
     * "enter_app" for any count that has no entry here, such as 5 or more.
     */
    private final Map<Integer, String> enterCountMessages = new HashMap<>();
    /**
     * The user id is part of the key, so each account keeps its own daily counter under this
     * preferences file.
     */
    private static final String LOGIN_COUNT_KEY_FORMAT = "KEY_LOGIN_COUNT_%s";
    private final SharedPreferences preferences;
    private final AccountFacade userService;

    private static EnterApp instance;
    /**
     * Time of the last accepted launch, active or replenish, kept in memory only. It starts at 0
     * in a new process, so the first active passes the debounce unless launch ran first.
     */
    private long lastEnterTime;

    /**
     * Creates the single instance lazily and takes the lock only while no instance exists yet.
     */
    public static EnterApp get() {
        if (instance == null) {
            synchronized (EnterApp.class) {
                if (instance == null) {
                    instance = new EnterApp();
                }
            }
        }
        return instance;
    }

    private EnterApp() {
        userService = BaseApplication.getInstance(AccountFacade.class);
        preferences = BaseApplication.get().getSharedPreferences("_walle_enter_app_", Context.MODE_PRIVATE);

        enterCountMessages.put(1, "enter_app_first");
        enterCountMessages.put(2, "enter_app_second");
        enterCountMessages.put(3, "enter_app_third");
        enterCountMessages.put(4, "enter_app_fourth");
    }

    /**
     * Missing or unparsable JSON yields a fresh EnterCount. If the stored date is not today
     * (yyyyMMdd, default time zone), the count resets to 0 with today's date. For example, a count
     * of 3 saved on an earlier day comes back as 0. The reset only reaches storage once
     * saveEnterCount is called.
     */
    private EnterCount loadEnterCount() {
        String enterCountKey = String.format(LOGIN_COUNT_KEY_FORMAT, userService.getUserId());
        EnterCount enterCount = null;
        try {
            String json = preferences.getString(enterCountKey, null);
            if (!TextUtils.isEmpty(json)) {
                enterCount = JSON.parseObject(json, EnterCount.class);
            }
        } catch (Throwable ignore) {
        }
        if (enterCount == null) {
            enterCount = new EnterCount();
        }
        String date = getCurrentDate();
        if (!TextUtils.equals(date, enterCount.date)) {
            enterCount.date = date;
            enterCount.count = 0;
        }
        return enterCount;
    }

    /**
     * Serializes with fastjson and writes asynchronously through apply(). Any failure is
     * swallowed, so the count may silently stay unsaved.
     */
    private void saveEnterCount(EnterCount enterCount) {
        try {
            String enterCountKey = String.format(LOGIN_COUNT_KEY_FORMAT, userService.getUserId());
            preferences.edit().putString(enterCountKey, JSON.toJSONString(enterCount)).apply();
        } catch (Throwable ignore) {
        }
    }

    /**
     * 判定两次弹窗之间的时间间隔是否需要拦截
     *
     * @return true 为拦截，不再触发；false 为不拦截
     */
    private boolean interceptPopInterval(final String appState) {
        // The interval is in seconds, and 0 marks the control group, which is never blocked. An
        // empty type or "enterApp" measures from the last trigger saved by launch and active. Any
        // other type measures from the last pop show time written by saveLocalPopShpwTimestamp.
        String intervalType = JarvisAB.get().getPopsIntervalType();
        int popTimeInterval = JarvisAB.get().getPopsTimeInterval();
        if (0 == popTimeInterval) {
//      AB命中为对照组，不影响现有逻辑
            TriggerMonitor.get().monitorPopInterval(false, appState, TAG, intervalType, popTimeInterval, null, null, "【不拦截】对照组，不检查时间间隔");
            AppLogger.logInfoFormat("ELMWalle", TAG, "interceptPopInterval, intercept=false, abGroup=0, intervalType=%s, appState=%s", intervalType, appState);
            return false;
        } else {
            if (!TextUtils.isEmpty(intervalType) && !"enterApp".equals(intervalType)) {
                long lastTime = getLocaLastPopShowTime();
                long currentTime = System.currentTimeMillis();
                long dp = currentTime - lastTime;
                // A stored time of 0 means nothing was recorded for this user yet, so there is
                // nothing to measure against.
                if (0 == lastTime) {
// 上次弹窗时间为0
                    TriggerMonitor.get().monitorPopInterval(false, appState, TAG, intervalType, popTimeInterval, currentTime, lastTime, "【不拦截】按弹窗时间间隔，上次弹窗时间为0");
                    AppLogger.logInfoFormat("ELMWalle", TAG, "interceptPopInterval, intercept=false, lastTime=0, intervalType=%s, appState=%s", intervalType, appState);
                    return false;
                } else {
                    // The comparison includes the boundary. With a 30 s interval and the last pop
                    // 30000 ms ago, the entry is still blocked; at 30001 ms it passes.
                    boolean intercept = dp <= popTimeInterval * 1000;
                    TriggerMonitor.get().monitorPopInterval(intercept, appState, TAG, intervalType, popTimeInterval, currentTime, lastTime, intercept ? "【拦截】按弹窗时间间隔，校验不通过" : "【不拦截】按弹窗时间间隔，校验通过");
                    AppLogger.logInfoFormat("ELMWalle", TAG, "interceptPopInterval, intercept=%s, popTimeInterval(s)=%s, dp(ms)=%s, intervalType=%s, appState=%s",
                            intercept, popTimeInterval, dp, intervalType, appState);
                    return intercept;
                }
            } else {
                // This branch also covers an empty interval type. The timestamp it reads is
                // refreshed only by launch and active, not by loginReplenishLaunch.
                long lastTime = getLocalTriggerTimestamp();
                long currentTime = System.currentTimeMillis();
                long dp = currentTime - lastTime;
                if (0 == lastTime) {
// 上次触发弹窗时间为0
                    TriggerMonitor.get().monitorPopInterval(false, appState, TAG, intervalType, popTimeInterval, currentTime, lastTime, "【不拦截】按进端时间间隔，上次进端时间为0");
                    AppLogger.logInfoFormat("ELMWalle", TAG, "interceptPopInterval, intercept=false, lastTime=0, intervalType=%s, appState=%s", intervalType, appState);
                    return false;
                } else {
                    boolean intercept = dp <= popTimeInterval * 1000;
                    TriggerMonitor.get().monitorPopInterval(intercept, appState, TAG, intervalType, popTimeInterval, currentTime, lastTime, intercept ? "【拦截】按进端时间间隔，校验不通过" : "【不拦截】按进端时间间隔，校验通过");
                    AppLogger.logInfoFormat("ELMWalle", TAG, "interceptPopInterval, intercept=%s, popTimeInterval(s)=%s, dp(ms)=%s, intervalType=%s, appState=%s",
                            intercept, popTimeInterval, dp, intervalType, appState);
                    return intercept;
                }
            }
        }
    }

    /**
     * 保存本地触发时间戳
     */
    private void saveLocalTriggerTimestamp() {
        AppLogger.logInfoFormat("ELMWalle", TAG, "saveLocalTriggerTimestamp, timestamp=%s", System.currentTimeMillis());
        if (preferences != null) {
            preferences.edit().putLong(String.format("last_trigger_timestamp_%s", userService.getUserId()), System.currentTimeMillis()).apply();
        }
    }

    /**
     * 取本地触发时间戳
     */
    private long getLocalTriggerTimestamp() {
        if (preferences != null) {
            // Returns 0 when nothing is stored for this user, and interceptPopInterval treats 0 as
            // no block.
            return preferences.getLong(String.format("last_trigger_timestamp_%s", userService.getUserId()), 0);
        }
        return 0;
    }

    /**
     * 保存上次弹窗请求时间
     */
    public void saveLocalPopShpwTimestamp() {
        AppLogger.logInfoFormat("ELMWalle", TAG, "saveLocalPopShpwTimestamp, timestamp=%s", System.currentTimeMillis());
        if (preferences != null) {
            // Stores the moment of a pop show for the current user. interceptPopInterval reads it
            // back when the interval type is neither empty nor "enterApp".
            preferences.edit().putLong(String.format("last_popshow_timestamp_%s", userService.getUserId()), System.currentTimeMillis()).apply();
        }
    }

    /**
     * 获取上次弹窗请求时间
     */
    public long getLocaLastPopShowTime() {
        if (preferences != null) {
            return preferences.getLong(String.format("last_popshow_timestamp_%s", userService.getUserId()), 0);
        }
        return 0;
    }

    /**
     * The throttle check runs before any timestamp is written, so a blocked launch does not extend
     * the blocking window.
     */
    public void launch(Page page, final boolean logined) {
        if (!Switcher.get().enterAppJarvisTrigger()) {
            TriggerMonitor.get().extras("launch", TAG, "launch is disable, enterAppJarvisTrigger");
            return;
        }
        if (interceptPopInterval("launch")) {
            return;
        }
        // Setting lastEnterTime here makes an active that follows within enterEventInterval get
        // debounced.
        lastEnterTime = System.currentTimeMillis();
        saveLocalTriggerTimestamp();
        // Only a logged-in home launch counts. launch increments without nonZero, so the first
        // launch of a day goes from 0 to 1.
        if (page.isHome() && logined) {
            EnterCount enterCount = loadEnterCount();
            enterCount.count();
            saveEnterCount(enterCount);
        }
        enterApp(page, "launch");
    }

    public void active(Page page) {
        if (!Switcher.get().enterAppJarvisTrigger()) {
            TriggerMonitor.get().extras("active", TAG, "active is disable, enterAppJarvisTrigger");
            return;
        }
        if (interceptPopInterval("active")) {
            return;
        }
        // The interval is compared against a millisecond difference. For example, with an interval
        // of 5000 and the last entry 3000 ms ago, the event is dropped, and lastEnterTime is left
        // unchanged.
        final long interval = Switcher.get().enterEventInterval();
        final long current = System.currentTimeMillis();
        final long dp = current - lastEnterTime;
        if (dp <= interval) {
            TriggerMonitor.get().extras("active", TAG, "active event interval is smaller: %s", dp);
            return;
        }
        lastEnterTime = current;
        saveLocalTriggerTimestamp();
        // Unlike launch, login is not required here. nonZero runs before count, so the first home
        // active of a new day goes from 0 to 1 to 2.
        if (page.isHome()) {
            EnterCount enterCount = loadEnterCount();
            enterCount.nonZero();
            enterCount.count();
            saveEnterCount(enterCount);
        }
        enterApp(page, "active");
    }

    /**
     * Moves the remote trigger call off the caller's thread onto Walle's work executor.
     */
    private void enterApp(final Page page, final String appState) {
        AppLogger.logInfoFormat("ELMWalle", TAG, "enterApp, %s, %s", appState, page);
        Walle.getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                jarvisTrigger(page, appState);
            }
        });
    }

    /**
     * Builds the request params locally and never calls JarvisTrigger. The count is read but not
     * incremented or saved, and only lastEnterTime is updated, not the stored trigger timestamp.
     * Because success is false, globalTrigger adds the AB bucket args.
     */
    public void loginReplenishLaunch(final Page page) {
        if (!Switcher.get().loginReplenishLaunch()) {
            TriggerMonitor.get().extras("loginReplenishLaunch", TAG, "loginReplenishLaunch is disable");
            return;
        }
        if (interceptPopInterval("loginReplenishLaunch")) {
            return;
        }
        lastEnterTime = System.currentTimeMillis();
        EnterCount enterCount = loadEnterCount();
        enterCount.nonZero();
        // For example, a stored count of 2 gives "enter_app_second", while a count of 6 has no
        // mapped name and becomes "enter_app".
        String triggerEvent = enterCountMessages.get(enterCount.count);
        int count = enterCount.count;
        if (TextUtils.isEmpty(triggerEvent)) {
            triggerEvent = "enter_app";
        }
        JSONObject params = new JSONObject();
        params.put("_pageName_", page.getPageName());
        params.put("_spmB_", page.getSpmB());
        params.put("_appState_", "replenishLaunch");
        params.put("request", true);
        params.put("triggerCode", "page_home");
        params.put("triggerEvent", triggerEvent);
        params.put("enterAppCount", count);
        AppLogger.logInfoFormat("ELMWalle", TAG, "loginReplenishLaunch: %s", params);
        TriggerMonitor.get().extras("loginReplenishLaunch", TAG, params);
        globalTrigger(page, "loginReplenishLaunch", "login", false, true, count, params);
    }

    /**
     * Sends the page name, spmB and app state to the remote trigger. For home pages it also sends
     * the day's count, raised to at least 1. startTime is captured before the call so both
     * callbacks can report how long the call took.
     */
    private void jarvisTrigger(final Page page, final String appState) {
        final long startTime = System.currentTimeMillis();
        final HashMap<String, Object> triggerData = new HashMap<>();
        triggerData.put("pageName", page.getPageName());
        triggerData.put("spmB", page.getSpmB());
        triggerData.put("appState", appState);
        if (page.isHome()) {
            EnterCount enterCount = loadEnterCount();
            enterCount.nonZero();
            triggerData.put("clientEnterCount", enterCount.count);
        }
        JarvisTrigger.getInstance().trigger2("Enter_App", "enter_app", triggerData, new JarvisTrigger.TriggerCallback() {
            @Override
            public void onSuccess(Map data) {
                try {
                    // Any exception here, including a missing "result" entry, sends the flow to
                    // doFailure with the "successEnsure" stage instead of "fail".
                    JSONObject params = JSON.parseObject(data.get("result").toString());
                    long invokeConsume = System.currentTimeMillis() - startTime;
                    boolean request = isRequest(params);
                    // getEnterCount returns 0 when enterAppCount is missing or not an integer.
                    // That 0 is what triggers the fix below.
                    int enterCount = getEnterCount(params);
                    // "unknow" is the marker getStringOrUnknown returns for missing values, so the
                    // checks below compare against it.
                    String triggerCode = getStringOrUnknown(params, "triggerCode").toLowerCase();
                    String triggerEvent = getStringOrUnknown(params, "triggerEvent").toLowerCase();
                    boolean fixEnterAppCount = false;
                    if (page.isHome()) {
                        EnterCount enterCountImpl = loadEnterCount();
                        enterCountImpl.nonZero();
                        // When the remote count or event is unusable and the switch allows it, the
                        // local count is used and the event is forced to the first one. For
                        // example, a missing enterAppCount with a local count of 3 gives
                        // enterCount 3 and "enter_app_first", with request forced to true.
                        if ((enterCount <= 0 || "unknow".equals(triggerCode) || "unknow".equals(triggerEvent)) && Switcher.get().fixEnterAppCount()) {
                            enterCount = enterCountImpl.count;
                            params.put("triggerCode", "page_home");
                            params.put("triggerEvent", enterCountMessages.get(1));
                            fixEnterAppCount = true;
                            request = true;
                        }
                        // Without the fix, the remote count overwrites the local one as received.
                        // A remote value of 0 is stored and the next load starts from it.
                        try {
                            enterCountImpl.count = enterCount;
                            saveEnterCount(enterCountImpl);
                        } catch (Throwable ignore) {
                        }
                    }
                    params.put("_pageName_", page.getPageName());
                    params.put("_spmB_", page.getSpmB());
                    params.put("_appState_", appState);
                    params.put("_fixEnterAppCount_", fixEnterAppCount);
                    TriggerMonitor.get().extras("jarvisTrigger", TAG, "jarvisTrigger success: %s", params);
                    TriggerMonitor.get().invokeMonitor(appState, "jtInvoke", true, invokeConsume, "SUCCESS", "jt", enterCount, request, params);
                    globalTrigger(page, appState, "jt", true, request, enterCount, params);
                    // The launchRunModel event is sent only for home launches. Its stage is
                    // "success" here, while doFailure sends "fail" or "successEnsure".
                    if (page.isHome() && "launch".equals(appState)) {
                        Walle.sendEvent("launchRunModel", "success", null);
                    }
                } catch (Throwable error) {
                    doFailure(page, appState, "ResultError", "Result error", startTime, "successEnsure");
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                doFailure(page, appState, errorCode, errorMessage, startTime, "fail");
            }
        });
    }

    /**
     * Home pages get request=true, the mapped event and the local count, so globalTrigger still
     * requests with success false. Other pages have no "request" key, so isRequest returns false
     * and globalTrigger only logs. Their enterCount stays 0.
     */
    public void doFailure(Page page, String appState, String errorCode, String errorMessage, long startTime, String stage) {
        JSONObject params = new JSONObject();
        params.put("_errorType_", errorCode);
        params.put("_errorMsg_", errorMessage);

        params.put("_pageName_", page.getPageName());
        params.put("_spmB_", page.getSpmB());
        params.put("_appState_", appState);

        int enterCount = 0;
        if (page.isHome()) {
            EnterCount enterCountImpl = loadEnterCount();
            enterCountImpl.nonZero();
            String triggerEvent = enterCountMessages.get(enterCountImpl.count);
            enterCount = enterCountImpl.count;
            if (TextUtils.isEmpty(triggerEvent)) {
                triggerEvent = "enter_app";
            }
            params.put("request", true);
            params.put("triggerCode", "page_home");
            params.put("triggerEvent", triggerEvent);
            params.put("enterAppCount", enterCount);
            saveEnterAppTimestamp(enterCount, triggerEvent, System.currentTimeMillis());
        }
        long invokeConsume = System.currentTimeMillis() - startTime;
        boolean request = isRequest(params);
        TriggerMonitor.get().extras("jarvisTrigger", TAG, "jarvisTrigger fail: %s", params);
        TriggerMonitor.get().invokeMonitor(appState, "jtInvoke", false, invokeConsume, errorCode, "jt", enterCount, request, params);
        if (page.isHome() && "launch".equals(appState)) {
            Walle.sendEvent("launchRunModel", stage, null);
        }
        globalTrigger(page, appState, "jt", false, request, enterCount, params);
    }

    /**
     * Gated by an AB flag. It reads, modifies and writes back one JSON object in the DAI KV store.
     * Fields it does not set survive when the stored JSON parses, and unparsable JSON is replaced
     * by a new object.
     */
    private void saveEnterAppTimestamp(int enterCount, String triggerEvent, long invokeTimestamp) {
        if (!JarvisAB.get().enableSaveEnterAppTimestamp()) {
            AppLogger.logInfoFormat("ELMWalle", TAG, "saveEnterAppTimestamp, intercept");
            return;
        }
        AppLogger.logInfoFormat("ELMWalle", TAG, "saveEnterAppTimestamp, count: %s, triggerEvent: %s", String.valueOf(enterCount), triggerEvent);
        String kvStorage = DAIKVStoreage.getValue("jarvis_255010", "ENTER_APP_DATA");
        JSONObject kvJsonObject = null;
        if (!TextUtils.isEmpty(kvStorage)) {
            try {
                kvJsonObject = JSON.parseObject(kvStorage);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (kvJsonObject == null) {
            kvJsonObject = new JSONObject();
        }
        kvJsonObject.put("enterAppCount", enterCount);
        kvJsonObject.put("triggerCode", "page_home");
        kvJsonObject.put("triggerEvent", triggerEvent);
        kvJsonObject.put("timestamp", invokeTimestamp);
        DAIKVStoreage.put("jarvis_255010", "ENTER_APP_DATA", kvJsonObject.toJSONString());
    }

    /**
     * Mutates the caller's params. On the failure path it adds triggerEventArgs.multiTrigger,
     * holding the bucket's "bucket" value as ABGroup and a copy of every bucket entry as
     * ensureABGroup. Nothing is added when the bucket map is null or empty.
     */
    private void globalTrigger(final Page page, final String appState, final String appEvent, final boolean success, final boolean request, int enterCount, final Map<String, Object> params) {
        if (request) {
            if (!success) {
                JSONObject multiTrigger = new JSONObject();
                JSONObject ensureABGroup = new JSONObject();
                Map<String, String> bucket_513460 = JarvisAB.get().bucket_513460();
                if (bucket_513460 != null && !bucket_513460.isEmpty()) {
                    Set<Map.Entry<String, String>> es = bucket_513460.entrySet();
                    for (Map.Entry<String, String> en : es) {
                        ensureABGroup.put(en.getKey(), en.getValue());
                    }
                    multiTrigger.put("ABGroup", bucket_513460.get("bucket"));
                    multiTrigger.put("ensureABGroup", ensureABGroup);
                }
                JSONObject triggerEventArgs = new JSONObject();
                if (!multiTrigger.isEmpty()) {
                    triggerEventArgs.put("multiTrigger", multiTrigger);
                }
                if (!triggerEventArgs.isEmpty()) {
                    params.put("triggerEventArgs", triggerEventArgs);
                }
            }
            GlobalTrigger.get().request(page, appState, appEvent, success, enterCount, params);
        } else {
            TriggerMonitor.get().extras("request", TAG, "globalTrigger, request is false");
        }
    }

    /**
     * Accepts a Boolean true, the string "true", or 1 as a number or string. A missing key turns
     * into "null" and yields false, and so does a value such as 1.0.
     */
    public boolean isRequest(Map<String, Object> params) {
        String request = String.valueOf(params.get("request"));
        return "true".equals(request) || "1".equals(request);
    }

    public int getEnterCount(JSONObject params) {
        try {
            return Integer.parseInt(getStringOrUnknown(params, "enterAppCount"));
        } catch (Throwable error) {
            return 0;
        }
    }

    /**
     * Returns "unknow" when the value is missing or empty, or when the lookup throws.
     */
    private String getStringOrUnknown(JSONObject params, String key) {
        try {
            String value = params.getString(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Throwable ignore) {
        }
        return "unknow";
    }

    private static String getCurrentDate() {
        // Builds a new formatter on every call, so no SimpleDateFormat instance is shared between
        // threads. The result is the day key that loadEnterCount compares.
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    /**
     * The JSON field names are fixed by annotation, so the stored format keeps "count" and "date"
     * as keys. The public fields are changed directly by the callers above.
     */
    public static class EnterCount implements Serializable {

        @JSONField(name = "count")
        public int count;
        @JSONField(name = "date")
        public String date;

        public void count() {
            count += 1;
        }

        /**
         * Raises a freshly reset count of 0 to 1 so a new day never reports zero entries. Any
         * other value is left unchanged.
         */
        public void nonZero() {
            if (count == 0) {
                count();
            }
        }
    }

}
