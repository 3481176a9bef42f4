/*
 * Keeps questionnaire settings (a master switch and per-questionnaire entries keyed by uuid) in
 * memory, backed by SharedPreferences and refreshed from a remote RPC. On construction it reads
 * the last saved copy for the logged-in user into memory. loadConfig, loadConfigImmediately and
 * refreshAfterLogin queue a ConfigLoaderTask on a one-thread executor. The task queries the
 * server, rebuilds the in-memory map, saves both values back to preferences and tells listeners
 * when the master switch changed. Readers call getConfig and getCollectionUuid from any thread
 * against the shared ConcurrentHashMap, while the loader thread replaces its contents.
 */
package com.alipay.mobile.columbus.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.antuxsys.mobilerpc.QuestionnaireConfigFacade;
import com.alipay.antuxsys.mobilerpc.model.QuestionInfoPB;
import com.alipay.antuxsys.mobilerpc.request.sdk.QuerySdkQuestDataRequestPB;
import com.alipay.antuxsys.mobilerpc.result.sdk.QuerySdkQuestDataResultPB;
import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.adapter.ConfigChangeListener;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.RpcResolver;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigService {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String COLLECTION_UUID = "collectionUuid";
    private static final String QUESTIONNAIRE_EXT_CONFIG = "questionnaire_ext_config";
    private static final String QUESTIONNAIRE_INFOS = "questionnaire_infos";
    private static final String QUESTIONNAIRE_TOTAL_SWITCH = "questionnaire_total_switch";
    public static final String SP_CONFIG_NAME = "Columbus_CommonConfig";
    private static final String TAG = "ConfigService";
    private static final String UUID = "uuid";
    private static final String VALUE = "value";
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully constructed object.
     */
    private static volatile ConfigService instance;
    /**
     * Holds one worker thread, so queued loader tasks run one at a time in submission order.
     */
    private static ExecutorService mSingleThreadExecutor;
    /**
     * Time of the last successful RPC load, in epoch milliseconds; 0 means no load has succeeded
     * yet, which lets loadConfig start the first load without waiting.
     */
    public static long mLastLoadTime = 0;
    private AppDataProvider appDataProvider;
    private SharedPreferences commonSp;
    /**
     * Maps a questionnaire uuid to a JSONObject holding its uuid, value and collectionUuid fields.
     */
    private ConcurrentHashMap<String, JSONObject> questionConfigs;
    private String totalSwitch;
    private final long TIME_HALF_HOUR = 1800000; // 30 * 60 * 1000 -->半小时
    private String mAppkey;
    private Context mContext;
    private HashSet<ConfigChangeListener> mConfigChangeListeners;
    private String mLoginUserId;
    /**
     * Set by loadConfig before queuing a load and cleared in the task's finally block, so
     * loadConfig does not queue a second load while one is running.
     */
    private AtomicBoolean onRpcProcessing = new AtomicBoolean(false);

    static {
        ReportUtil.addClassCallTime(-862843497);
    }

    private ConfigService() {
        this.questionConfigs = new ConcurrentHashMap<>();
        this.mConfigChangeListeners = new HashSet<>();
        // initMain must run first, because getConfigKey reads preferences through mContext and
        // chooses the file from mLoginUserId.
        this.initMain();
        this.totalSwitch = this.getConfigKey(QUESTIONNAIRE_TOTAL_SWITCH, null, this.mLoginUserId);
        this.loadAllQuestionConfigs();
    }

    public static ConfigService getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171669")) {
            return (ConfigService) ipChange.ipc$dispatch("171669", new Object[0]);
        } else if (instance == null) {
            synchronized (ConfigService.class) {
                if (instance == null) {
                    instance = new ConfigService();
                }
            }
        }
        return instance;
    }

    private void initMain() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171691")) {
            ipChange.ipc$dispatch("171691", new Object[]{this});
            return;
        }
        this.mContext = ColumbusService.getInstance().getApplicationContext();
        this.appDataProvider = ColumbusService.getInstance().getAppDataProvider();
        // A missing provider leaves the user id empty, which sends storage to the shared
        // device-level preferences file.
        this.mLoginUserId = null == this.appDataProvider ? "" : this.appDataProvider.getCurrentUserId();
        this.mAppkey = null == this.appDataProvider ? "" : this.appDataProvider.getAppkey();
        mSingleThreadExecutor = Executors.newFixedThreadPool(1);
    }

    private void loadAllQuestionConfigs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171697")) {
            ipChange.ipc$dispatch("171697", new Object[]{this});
            return;
        }
        // Cleared first so entries saved for a previous user do not survive a reload for a new
        // one.
        this.questionConfigs.clear();
        String configKey = this.getConfigKey(QUESTIONNAIRE_INFOS, null, this.mLoginUserId);
        if (!TextUtils.isEmpty(configKey)) {
            try {
                JSONArray jSONArray = new JSONArray(configKey);
                int i = 0;
                while (i < jSONArray.length()) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i);
                    // Entries without a uuid cannot be looked up and are dropped; with duplicate
                    // uuids, the later array element wins.
                    String optString = optJSONObject.optString(UUID);
                    if (!TextUtils.isEmpty(optString)) {
                        this.questionConfigs.put(optString, optJSONObject);
                    }
                    i++;
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, e);
            }
        }
    }

    /**
     * Resolves a key in three ways: the master switch name returns the cached totalSwitch, the
     * ext-config name returns a fixed JSON string, and anything else is treated as a questionnaire
     * uuid whose value field is returned, or "" when unknown.
     */
    public String getConfig(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171626")) {
            return (String) ipChange.ipc$dispatch("171626", new Object[]{this, str});
        } else if (QUESTIONNAIRE_TOTAL_SWITCH.equals(str)) {
            return this.totalSwitch;
        } else {
            if (QUESTIONNAIRE_EXT_CONFIG.equals(str)) {
                return "{\"devInfo\":\"yes\"}";
            }
            JSONObject jSONObject = this.questionConfigs.get(str);
            return null != jSONObject ? jSONObject.optString(VALUE, "") : "";
        }
    }

    /**
     * Looks up the questionnaire by uuid and returns its collectionUuid field, or "" when the uuid
     * is not cached or the field is absent.
     */
    public String getCollectionUuid(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171617")) {
            return (String) ipChange.ipc$dispatch("171617", new Object[]{this, str});
        }
        JSONObject jSONObject = this.questionConfigs.get(str);
        return null != jSONObject ? jSONObject.optString(COLLECTION_UUID, "") : "";
    }

    /**
     * Throttled refresh, synchronized so that checking and setting onRpcProcessing happen
     * together.
     */
    public synchronized void loadConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171714")) {
            ipChange.ipc$dispatch("171714", new Object[]{this});
            return;
        }
        LogUtil.info(TAG, "public synchronized void loadConfig ");
        long currentTimeMillis = System.currentTimeMillis();
        // Starts a load only when none is running and either nothing has loaded yet or more than
        // 1800000 ms (30 minutes) have passed. For example, with the last load at 1000000 and now
        // at 2500000, the gap is 1500000, so nothing is queued. Math.abs also allows a reload
        // after the clock moves backwards.
        if (!this.onRpcProcessing.get() && (mLastLoadTime == 0 || Math.abs(currentTimeMillis - mLastLoadTime) > 1800000)) {
            LogUtil.info(TAG, "mLastLoadTime = " + mLastLoadTime + " nowTime = " + currentTimeMillis);
            this.onRpcProcessing.set(true);
            mSingleThreadExecutor.execute(new ConfigLoaderTask(this.mLoginUserId));
        }
    }

    /**
     * Queues a load at once, without the 30-minute check and without looking at or setting
     * onRpcProcessing.
     */
    public synchronized void loadConfigImmediately(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171723")) {
            ipChange.ipc$dispatch("171723", new Object[]{this, new Long(j)});
            return;
        }
        LogUtil.info(TAG, "loadConfigImmediately delay = " + j);
        mSingleThreadExecutor.execute(new ConfigLoaderTask(this.mLoginUserId));
    }

    /**
     * On a user change, reloads the master switch and questionnaire map from the new user's saved
     * preferences right away, then queues a server refresh for that user. The same user id does
     * nothing.
     */
    public synchronized void refreshAfterLogin(String str, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171775")) {
            ipChange.ipc$dispatch("171775", new Object[]{this, str, new Boolean(z)});
            return;
        }
        LogUtil.info(TAG, "refreshAfterLogin userId : " + str + ", preUser : " + this.mLoginUserId);
        boolean z2 = false;
        // TextUtils.equals treats two nulls as equal, so a repeated null login does not count as a
        // change.
        if (!TextUtils.equals(str, this.mLoginUserId)) {
            z2 = true;
        }
        this.mLoginUserId = str;
        if (z2) {
            this.totalSwitch = this.getConfigKey(QUESTIONNAIRE_TOTAL_SWITCH, null, this.mLoginUserId);
            this.loadAllQuestionConfigs();
            // The task is built with the new id, so its result is saved to that user's preferences
            // file.
            mSingleThreadExecutor.execute(new ConfigLoaderTask(str));
        }
    }

    private void readTestData(QuerySdkQuestDataResultPB querySdkQuestDataResultPB) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171759")) {
            ipChange.ipc$dispatch("171759", new Object[]{this, querySdkQuestDataResultPB});
            return;
        }
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "columbus_test_data.txt");
            if (file.exists()) {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                querySdkQuestDataResultPB.totalSwitch = bufferedReader.readLine();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    try {
                        String[] split = readLine.split(";");
                        QuestionInfoPB questionInfoPB = new QuestionInfoPB();
                        questionInfoPB.uuid = split[0];
                        questionInfoPB.collectionUuid = split[1];
                        questionInfoPB.value = split[2];
                        if (!(querySdkQuestDataResultPB.questionInfoList instanceof ArrayList)) {
                            querySdkQuestDataResultPB.questionInfoList = new ArrayList();
                        }
                        querySdkQuestDataResultPB.questionInfoList.add(questionInfoPB);
                    } catch (Exception e) {
                        LogUtil.warn(TAG, e);
                    }
                }
                bufferedReader.close();
            }
        } catch (Exception e2) {
            LogUtil.warn(TAG, "ConfigLoaderTask " + e2);
        }
    }

    /**
     * Returns false and adds nothing for a null listener; the set ignores a listener that is
     * already present.
     */
    public boolean addConfigChangeListener(ConfigChangeListener configChangeListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171605")) {
            return ((Boolean) ipChange.ipc$dispatch("171605", new Object[]{this, configChangeListener})).booleanValue();
        } else if (configChangeListener == null) {
            LogUtil.warn(TAG, "configChangeListener is null");
            return false;
        } else {
            // The set is a plain HashSet, so every access locks on it; notifyConfigChange iterates
            // under the same lock.
            synchronized (this.mConfigChangeListeners) {
                this.mConfigChangeListeners.add(configChangeListener);
            }
            return true;
        }
    }

    public void removeConfigChangeListener(ConfigChangeListener configChangeListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171783")) {
            ipChange.ipc$dispatch("171783", new Object[]{this, configChangeListener});
        } else if (configChangeListener != null) {
            try {
                synchronized (this.mConfigChangeListeners) {
                    this.mConfigChangeListeners.remove(configChangeListener);
                }
            } catch (Throwable th) {
                LogUtil.warn(TAG, th);
            }
        }
    }

    /**
     * Delivers a key/value change only to listeners whose getKeys list contains that key. An empty
     * key, a null listener, or a null or empty key list is skipped.
     */
    private void notifyConfigChange(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171737")) {
            ipChange.ipc$dispatch("171737", new Object[]{this, str, str2});
            return;
        }
        try {
            if (!TextUtils.isEmpty(str)) {
                LogUtil.info(TAG, "notifyConfigChange start key is " + str + " , value is " + str2);
                // Runs on the loader thread while holding the set's lock, so an add or remove from
                // another thread waits until every listener has been called.
                synchronized (this.mConfigChangeListeners) {
                    Iterator<ConfigChangeListener> it = this.mConfigChangeListeners.iterator();
                    while (it.hasNext()) {
                        ConfigChangeListener next = it.next();
                        if (next != null) {
                            List<String> keys = next.getKeys();
                            if (keys != null && !keys.isEmpty() && keys.contains(str)) {
                                // Each listener call is caught on its own, so one throwing
                                // listener does not stop the remaining ones from being notified.
                                try {
                                    next.onConfigChange(str, str2);
                                } catch (Exception e) {
                                    LogUtil.warn(TAG, "notifyConfigChange Exception :  tmpListener.onSyncReceiver  " + e.getMessage() + " error listener is : " + next);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            LogUtil.warn(TAG, th);
        }
    }

    /**
     * Chooses the preferences file: an empty user id uses the device-level file
     * "Columbus_CommonConfig", kept in commonSp; a user id such as "42" uses
     * "Columbus_CommonConfig42".
     */
    private SharedPreferences getSpByUser(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171676")) {
            return (SharedPreferences) ipChange.ipc$dispatch("171676", new Object[]{this, str});
        } else if (TextUtils.isEmpty(str)) {
            // Logs that storage is per device.
            LogUtil.warn(TAG, "采用设备维度存储");
            if (this.commonSp == null) {
                this.commonSp = this.mContext.getSharedPreferences(SP_CONFIG_NAME, 0);
            }
            return this.commonSp;
        } else {
            // Logs that storage is per user. This file is fetched from the Context on each call
            // and is not cached here.
            LogUtil.warn(TAG, "采用用户维度存储");
            return this.mContext.getSharedPreferences(SP_CONFIG_NAME + str, 0);
        }
    }

    /**
     * Reads key str from user str3's preferences file, falling back to str2.
     */
    private String getConfigKey(String str, String str2, String str3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171637")) {
            return (String) ipChange.ipc$dispatch("171637", new Object[]{this, str, str2, str3});
        }
        return getValue(getSpByUser(str3), str, str2);
    }

    private String getValue(SharedPreferences sharedPreferences, String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171679")) {
            return (String) ipChange.ipc$dispatch("171679", new Object[]{this, sharedPreferences, str, str2});
        }
        try {
            // Returns the default for a null preferences object, an empty key, or a read that
            // throws, such as a stored value that is not a String.
            return (sharedPreferences == null || TextUtils.isEmpty(str)) ? str2 : sharedPreferences.getString(str, str2);
        } catch (Exception unused) {
            return str2;
        }
    }

    /**
     * Inner, not static, so the task can read and replace the outer service's fields and notify
     * its listeners.
     */
    public class ConfigLoaderTask implements Runnable {
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * The user this load was queued for; it decides both the RPC's userId and the preferences
         * file the result is written to.
         */
        private String mUserId = null;

        static {
            ReportUtil.addClassCallTime(156089511);
            ReportUtil.addClassCallTime(-1390502639);
        }

        public ConfigLoaderTask(String str) {
            this.mUserId = str;
        }

        @Override // java.lang.Runnable
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "171821")) {
                ipChange.ipc$dispatch("171821", new Object[]{this});
                return;
            }
            try {
                // Builds a request from the app version, device id and fixed platform and SDK
                // strings, then calls the remote facade on this worker thread.
                QuestionnaireConfigFacade questionnaireConfigFacade = RpcResolver.getRpcProxy(QuestionnaireConfigFacade.class);
                QuerySdkQuestDataRequestPB querySdkQuestDataRequestPB = new QuerySdkQuestDataRequestPB();
                querySdkQuestDataRequestPB.appVersion = null == ConfigService.this.appDataProvider ? "" : ConfigService.this.appDataProvider.getProductVersion();
                querySdkQuestDataRequestPB.deviceId = ConfigService.this.appDataProvider.getUtdid();
                querySdkQuestDataRequestPB.platform = "android";
                querySdkQuestDataRequestPB.sdkVersion = "1.0.1";
                querySdkQuestDataRequestPB.userId = this.mUserId;
                QuerySdkQuestDataResultPB querySdkQuestData = questionnaireConfigFacade.querySdkQuestData(querySdkQuestDataRequestPB);
                // On a failed response, the cached map, the switch and mLastLoadTime all stay as
                // they were, so a later loadConfig may retry at once.
                if (!querySdkQuestData.success) {
                    LogUtil.info(ConfigService.TAG, "ConfigLoaderTask !!! no resp.success");
                } else {
                    // Recorded only on success, which starts the next 30-minute throttle window in
                    // loadConfig.
                    ConfigService.mLastLoadTime = System.currentTimeMillis();
                    LogUtil.info(ConfigService.TAG, "ConfigLoaderTask resp.success");
                    // Compared before totalSwitch is replaced. For example, an old "1" and a new
                    // "0" differ and trigger a notify below; null and null are equal and do not.
                    boolean equals = true ^ TextUtils.equals(querySdkQuestData.totalSwitch, ConfigService.this.totalSwitch);
                    // The map is emptied before it is refilled, so readers on other threads can
                    // briefly find no entries.
                    ConfigService.this.questionConfigs.clear();
                    JSONArray jSONArray = new JSONArray();
                    if (!(null == querySdkQuestData.questionInfoList || querySdkQuestData.questionInfoList.isEmpty())) {
                        Iterator<QuestionInfoPB> it = querySdkQuestData.questionInfoList.iterator();
                        while (it.hasNext()) {
                            QuestionInfoPB next = it.next();
                            // Entries with an empty uuid are left out of both the in-memory map
                            // and the saved JSON array, matching loadAllQuestionConfigs.
                            if (!TextUtils.isEmpty(next.uuid)) {
                                JSONObject jSONObject = new JSONObject();
                                jSONObject.put(ConfigService.UUID, next.uuid);
                                jSONObject.put(ConfigService.VALUE, next.value);
                                jSONObject.put(ConfigService.COLLECTION_UUID, next.collectionUuid);
                                jSONArray.put(jSONObject);
                                ConfigService.this.questionConfigs.put(next.uuid, jSONObject);
                            }
                        }
                    }
                    ConfigService.this.totalSwitch = querySdkQuestData.totalSwitch;
                    // Saves the switch and the rebuilt array under the same keys
                    // loadAllQuestionConfigs reads; apply writes to disk in the background.
                    ConfigService.this.getSpByUser(this.mUserId).edit().putString(ConfigService.QUESTIONNAIRE_TOTAL_SWITCH, ConfigService.this.totalSwitch).putString(ConfigService.QUESTIONNAIRE_INFOS, jSONArray.toString()).apply();
                    // Only a change to the master switch is announced; changes to questionnaire
                    // entries reach no listener.
                    if (equals) {
                        ConfigService.this.notifyConfigChange(ConfigService.QUESTIONNAIRE_TOTAL_SWITCH, ConfigService.this.totalSwitch);
                    }
                }
            } catch (Throwable th) {
                LogUtil.warn(ConfigService.TAG, "ConfigLoaderTask " + th);
            } finally {
                // Cleared on success, failure and exceptions alike, so an error cannot leave
                // loadConfig blocked. It is also cleared after loads that loadConfig did not
                // start.
                ConfigService.this.onRpcProcessing.set(false);
            }
        }
    }
}
