/*
 * Keeps a per-user, per-day count of home-page entries in SharedPreferences and reports launch,
 * active and login-replenish events toward GlobalTrigger. launch and active update the stored
 * count for home pages, then postReport runs reportEnterApp 250 ms later. reportEnterApp runs the
 * "Enter_App" model with the local count. On success the model's count and trigger fields,
 * optionally replaced by local values, are saved and forwarded to requestGlobalTrigger. On
 * failure, doFailure builds substitute extras. loginReplenishLaunch skips the model and requests
 * straight from the local count.
 */
package me.ele.warlock.walle.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.android.lwalle.ModelRunner;
import me.ele.android.lwalle.WalleCenter;
import me.ele.base.BaseApplication;
import me.ele.base.EleLogger;
import me.ele.service.account.AccountService;
import me.ele.warlock.walle.entity.Page;
import me.ele.warlock.walle.util.JarvisAB;
import me.ele.warlock.walle.util.Switcher;

public class EnterApp {
    private static final String TAG = "EnterApp";

    /**
     * The user id from AccountService fills the placeholder so each account keeps its own count,
     * e.g. id "42" gives "KEY_LOGIN_COUNT_42".
     */
    private static final String loginCountKeyFormat = "KEY_LOGIN_COUNT_%s";

    private static EnterApp instance;

    private final AccountService accountService;

    private final SharedPreferences prefs;

    /**
     * Only counts 1 to 4 have names; any other count, such as 0 or 5, finds no entry, and callers
     * then fall back to "enter_app".
     */
    private final Map<Integer, String> enterTriggerNames;

    /**
     * Creates the single instance lazily, rechecking inside the class lock so that concurrent
     * first calls build only one.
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

    private EnterApp(){
        accountService = BaseApplication.getInstance(AccountService.class);
        prefs = BaseApplication.get().getSharedPreferences("_walle_enter_app_", Context.MODE_PRIVATE);
        enterTriggerNames = new HashMap<Integer, String>();
        enterTriggerNames.put(1, "enter_app_first");
        enterTriggerNames.put(2, "enter_app_second");
        enterTriggerNames.put(3, "enter_app_third");
        enterTriggerNames.put(4, "enter_app_fourth");
    }

    /**
     * A missing, empty or unparsable stored value yields a new EnterCount with a null date and
     * count 0. When the stored date is not today's, the count restarts at 0 with today's date.
     * That reset reaches storage only when a caller saves.
     */
    private EnterCount loadEnterCount(){
        String key = String.format(loginCountKeyFormat, accountService.getUserId());
        EnterCount enterCount = null;
        try {
            String countStr = prefs.getString(key, null);
            if (!TextUtils.isEmpty(countStr)) {
                enterCount = JSON.parseObject(countStr, EnterCount.class);
            }
        }catch (Throwable e){
        }

        if(enterCount == null){
            enterCount = new EnterCount();
        }

        String date = todayDateString();
        if(!TextUtils.equals(date, enterCount.date)){
            enterCount.date = date;
            enterCount.count = 0;
        }

        return enterCount;
    }

    /**
     * apply() queues the disk write asynchronously; any failure is swallowed so counting never
     * interrupts reporting.
     */
    private void saveEnterCount(EnterCount enterCount){
        try{
            String key = String.format(loginCountKeyFormat, accountService.getUserId());
            prefs.edit().putString(key, JSON.toJSONString(enterCount)).apply();
        }catch (Throwable e){
        }
    }

    /**
     * Counts a home entry only when jt is true. Other pages, or jt false, are reported without
     * touching the count. With the switch off, only the GlobalTrigger extras note is written.
     */
    public void launch(final Page page, final boolean jt){
        if(!Switcher.get().enterAppJarvisTrigger()){
            GlobalTrigger.extras("launch", TAG,"launch is disable, enterAppJarvisTrigger");
            return;
        }

        if(page.isHome() && jt) {
            EnterCount enterCount = loadEnterCount();
            enterCount.count();
            saveEnterCount(enterCount);
        }

        postReport(page, "launch");
    }

    public void active(final Page page){
        if(!Switcher.get().enterAppJarvisTrigger()){
            GlobalTrigger.extras("active", TAG, "active is disable, enterAppJarvisTrigger");
            return;
        }

        if(page.isHome()){
            EnterCount enterCount = loadEnterCount();
            // Calling nonZero before count makes the first active of a day count as a second
            // entry: a stored 0 becomes 1 and then 2, while a stored 2 becomes 3.
            enterCount.nonZero();
            enterCount.count();
            saveEnterCount(enterCount);
        }

        postReport(page, "active");
    }

    /**
     * Logs at once, but the model runs 250 ms later on the WalleCenter scheduler. By then the
     * count saved by launch or active is what gets read back.
     */
    private void postReport(final Page page, final String appState){
        EleLogger.info("ELMWalle", TAG, "enterApp, %s, %s", appState, page);
        WalleCenter.scheduler().schedule(new Runnable() {
            @Override
            public void run() {
                reportEnterApp(page, appState);
            }
        }, 250, TimeUnit.MILLISECONDS);
    }


    /**
     * Requests GlobalTrigger with source "login" and success false, which makes
     * requestGlobalTrigger attach the AB-group args. nonZero lifts 0 to 1 here, but the result is
     * never saved.
     */
    public void loginReplenishLaunch(final Page page){
        final String appState = "loginReplenishLaunch";

        if(!Switcher.get().loginReplenishLaunch()){
            GlobalTrigger.extras(appState, TAG, appState +" is disable");
            return;
        }

        EnterCount enterCount = loadEnterCount();
        enterCount.nonZero();

        // Example: count 2 picks "enter_app_second", while count 7 has no mapping and becomes
        // "enter_app".
        String triggerEvent = enterTriggerNames.get(enterCount.count);
        boolean request = true;
        String triggerCode = "page_home";
        final int enterAppCount = enterCount.count;
        if(TextUtils.isEmpty(triggerEvent)){
            triggerEvent = "enter_app";
        }
        final JSONObject jtExtras = new JSONObject();
        jtExtras.put("_pageName_", page.getPageName());
        jtExtras.put("_spmB_", page.getSpmB());
        jtExtras.put("_appState_", "replenishLaunch");

        jtExtras.put("request", request);
        jtExtras.put("triggerCode", triggerCode);
        jtExtras.put("triggerEvent", triggerEvent);
        jtExtras.put("enterAppCount", enterAppCount);

        EleLogger.info("ELMWalle", TAG, "loginReplenishLaunch: %s", jtExtras);

        GlobalTrigger.extras("loginReplenishLaunch", TAG,jtExtras);
        requestGlobalTrigger(page, appState, "login", false, request, enterAppCount, jtExtras);
    }


    /**
     * Only home pages send clientEnterCount. Any exception while handling the result, such as a
     * missing "result" key, goes to doFailure with stage "successEnsure" instead of "fail".
     */
    private void reportEnterApp(final Page page, final String appState){
        final long startTime = System.currentTimeMillis();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageName", page.getPageName());
        params.put("spmB", page.getSpmB());
        params.put("appState", appState);
        if(page.isHome()) {
            EnterCount enterCount = loadEnterCount();
            enterCount.nonZero();
            params.put("clientEnterCount", enterCount.count);
        }

        ModelRunner.getInstance().runModel("Enter_App", "enter_app", params, new ModelRunner.Callback() {
            @Override
            public void onSuccess(Map result) {
                try {
                    JSONObject json = JSON.parseObject(result.get("result").toString());
                    long duration = System.currentTimeMillis() - startTime;

                    boolean request = isRequest(json);
                    int enterAppCount = getEnterCount(json);
                    String triggerCode = getStringOrUnknown(json, "triggerCode").toLowerCase();
                    String triggerEvent = getStringOrUnknown(json, "triggerEvent").toLowerCase();
                    boolean fix = false;

                    if(page.isHome()) {
                        EnterCount enterCount = loadEnterCount();
                        enterCount.nonZero();

                        // A non-positive count, or a field that is missing or empty (read as
                        // "unknow"), makes the result unusable. With the fixEnterAppCount switch
                        // on, these are replaced by the local count, home trigger code,
                        // first-entry event and a forced request. With it off, the model's values
                        // pass through unchanged.
                        if(enterAppCount <= 0 || "unknow".equals(triggerCode) || "unknow".equals(triggerEvent)) {
                            if (Switcher.get().fixEnterAppCount()) {
                                fix = true;
                                enterAppCount = enterCount.count;
                                json.put("triggerCode", "page_home");
                                json.put("triggerEvent", enterTriggerNames.get(1));
                                request = true;
                            }
                        }

                        // The model's count overwrites the stored one, or the local count does
                        // when replaced. A model reply of 3 makes the next jt launch go from 3 to
                        // 4, and a reply of 0 with the switch off stores 0.
                        try{
                            enterCount.count = enterAppCount;
                            saveEnterCount(enterCount);
                        }catch (Throwable e){
                        }
                    }

                    json.put("_pageName_", page.getPageName());
                    json.put("_spmB_", page.getSpmB());
                    json.put("_appState_", appState);
                    json.put("_fixEnterAppCount_", fix);

                    GlobalTrigger.extras("jarvisTrigger", TAG, "jarvisTrigger success: %s", json);
                    GlobalTrigger.invokeMonitor(appState, "jtInvoke", true, duration, "SUCCESS", "jt", enterAppCount, request, json);

                    requestGlobalTrigger(page, appState, "jt", true, request, enterAppCount, json);
                    // This success event is sent only for home launches; doFailure sends the same
                    // event with its stage.
                    if(page.isHome() && "launch".equals(appState)) {
                        WalleCenter.commitEvent("launchRunModel", "success", null);
                    }
                }catch (Throwable e) {
                    doFailure(page, appState, "ResultError", "Result error", startTime, "successEnsure");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                doFailure(page, appState, code, msg, startTime, "fail");
            }
        });
    }

    /**
     * For home pages a request is built from the local count, so home failures still reach
     * GlobalTrigger. For other pages there is no "request" key, so isRequest reads "null" and
     * returns false, and enterAppCount stays 0. Only the log and monitor then record the failure.
     */
    public void doFailure(Page page, String appState,String code, String msg, long startTime, String stage){
        JSONObject extras = new JSONObject();
        extras.put("_errorType_", code);
        extras.put("_errorMsg_", msg);
        extras.put("_pageName_", page.getPageName());
        extras.put("_spmB_", page.getSpmB());
        extras.put("_appState_", appState);

        int enterAppCount = 0;
        if(page.isHome()) {
            EnterCount enterCount = loadEnterCount();
            enterCount.nonZero();
            String enterTriggerName = enterTriggerNames.get(enterCount.count);
            enterAppCount = enterCount.count;
            if(TextUtils.isEmpty(enterTriggerName)){
                enterTriggerName = "enter_app";
            }
            extras.put("request", true);
            extras.put("triggerCode", "page_home");
            extras.put("triggerEvent", enterTriggerName);
            extras.put("enterAppCount", enterAppCount);
        }

        long duration = System.currentTimeMillis() - startTime;
        boolean request = isRequest(extras);
        GlobalTrigger.extras("jarvisTrigger",TAG, "jarvisTrigger fail: %s", extras);
        GlobalTrigger.invokeMonitor(appState, "jtInvoke", false, duration, code, "jt", enterAppCount, request, extras);

        if(page.isHome() && "launch".equals(appState)){
            //launchRunMode(stage = fail or successEnsure)
            WalleCenter.commitEvent("launchRunModel", stage, null);
        }

        requestGlobalTrigger(page, appState, "jt", false, request, enterAppCount, extras);
    }

    /**
     * GlobalTrigger is called only when request is true. For unsuccessful sources the caller's
     * extras map first gains triggerEventArgs.multiTrigger. That holds ABGroup set to the "bucket"
     * value and ensureABGroup holding every AB entry. A null or empty AB map adds nothing.
     */
    private void requestGlobalTrigger(Page page, String appState, String sourceType, boolean success, boolean request, int enterAppCount, Map<String, Object> extras){
        if(request) {
            if (!success) {
                JSONObject jtABJSon = new JSONObject();
                JSONObject triggerEventArgsJSon = new JSONObject();

                Map<String, String> abMap = JarvisAB.get().bucket_513460();
                if (abMap != null && !abMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : abMap.entrySet()) {
                        jtABJSon.put(entry.getKey(), entry.getValue());
                    }

                    triggerEventArgsJSon.put("ABGroup", abMap.get("bucket"));
                    triggerEventArgsJSon.put("ensureABGroup", jtABJSon);
                }

                JSONObject extrasJson = new JSONObject();
                if (!triggerEventArgsJSon.isEmpty()) {
                    extrasJson.put("multiTrigger", triggerEventArgsJSon);
                }
                if (!extrasJson.isEmpty()) {
                    extras.put("triggerEventArgs", extrasJson);
                }
            }
            GlobalTrigger.get().request(page, appState, sourceType, success, enterAppCount, extras);
        }else{
            GlobalTrigger.extras("request", TAG, "globalTrigger, request is false");
        }
    }

    /**
     * Through String.valueOf this accepts Boolean true, "true", or 1 as a number or string. A
     * missing key gives "null" and returns false, as do "TRUE" and 2.
     */
    public boolean isRequest(Map<String, Object> extras){
        String requestStr = String.valueOf(extras.get("request"));
        return "true".equals(requestStr) || "1".equals(requestStr);
    }

    /**
     * A missing value arrives as "unknow" and fails to parse, returning 0, as does "2.5". That 0
     * sends reportEnterApp into its replacement branch.
     */
    public int getEnterCount(JSONObject extras){
        try{
            return Integer.parseInt(getStringOrUnknown(extras, "enterAppCount"));
        }catch(Throwable e){
            return 0;
        }
    }

    /**
     * Returns "unknow" when the key is missing, the value is empty or the read throws; callers
     * compare against that exact spelling.
     */
    private String getStringOrUnknown(JSONObject jsonObject, String key){
        try {
            String result = jsonObject.getString(key);
            if(!TextUtils.isEmpty(result)){
                return result;
            }
        } catch (Throwable e) {

        }
        return "unknow";
    }

    /**
     * Uses the device's default time zone, so the count resets at local midnight. A new formatter
     * per call avoids sharing SimpleDateFormat, which is not thread-safe, between the scheduler
     * thread and callers.
     */
    private static String todayDateString(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        String today = dateFormat.format(calendar.getTime());

        return today;
    }

    /**
     * Persisted through fastjson under the names "date" and "count"; date is the yyyyMMdd day the
     * count belongs to.
     */
    public static class EnterCount implements Serializable {
        @JSONField(name = "date")
        public String date;

        @JSONField(name = "count")
        public int count;

        public void count(){
            count++;
        }

        /**
         * Raises 0 to 1 and leaves other values alone, so readers treat a day with no recorded
         * entry as the first entry.
         */
        public void nonZero(){
            if(count == 0){
                count();
            }
        }
    }
}
