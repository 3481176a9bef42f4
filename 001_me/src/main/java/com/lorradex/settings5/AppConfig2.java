/*
 * Holds the process-wide ad SDK settings in one singleton, INSTANCE, which is created when the
 * class loads; callers reach it through getInstance() and read or write fields through plain
 * accessors. Several getters build or cache a value on first use. The mediation manager is built
 * through SdkInitializer and EventBuilder, and the config store is then built from that manager.
 * The door id comes from preferences or the clock, and the server time and the e2e flag are
 * fetched once and then kept. setAdSlot dispatches an event through EventDispatcher2 when the slot
 * changes outside construction. Each method first asks AndroidInstantRuntime whether its id is
 * supported; if so, it hands the call and its arguments to $ipChange and skips its own body.
 */
package com.lorradex.settings5;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.config3.EventDispatcher2;
import com.lorradex.config7.AdSlot3;
import com.lorradex.config7.LocationProvider2;
import com.lorradex.crypto.ExtraParamMap;
import com.lorradex.crypto.Preconditions2;
import com.lorradex.event.EventBuilder;
import com.lorradex.handler.FileIsolateHelper;
import com.lorradex.keyvalue.KeyValueStore2;
import com.lorradex.mediation.MediationManager;
import com.lorradex.meta.VersionInfo;
import com.lorradex.event4.ValueBundle;
import com.lorradex.sdk.SdkInfo;
import com.lorradex.startup.SdkInitializer;
import com.lorradex.prefs2.StorageFactory;
import com.lorradex.ui.UsbSupport;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The constructor is private and INSTANCE is the only instance, so AppConfig2.getInstance() and
 * this always refer to the same object. All state is therefore shared by every caller in the
 * process.
 */
@VersionInfo(value = {0, 1, 925, 39})
public class AppConfig2 {
    // This is the dispatch target used by the support check at the top of every method. While the
    // runtime reports no support for a method id, the normal body runs.
    private static transient IpChange $ipChange;
    // This is created eagerly during class initialization, so the constructor's check of AdConfig2
    // runs exactly once, at the moment this class is first touched.
    public static final AppConfig2 INSTANCE = new AppConfig2();
    public boolean active;
    // This starts null and is filled lazily by getConfigStore, or replaced by resetConfigStore.
    // Read it through the getter rather than directly, or it may still be null.
    public LocationProvider2 configStore;
    // This is a ConcurrentHashMap, so null keys and null values are rejected with a
    // NullPointerException, including inside addCustomExtras' putAll.
    public Map<String, Object> customExtras = new ConcurrentHashMap<>();

    public PluginValueSet pluginValues;

    public SdkInfo sdkInfo;


    public Object pluginObject;

    // -1 means the value has not been fetched yet. Any other value is returned by getCachedTime as
    // is. If the time store itself returns -1, the fetch is simply repeated on the next call.
    public long cachedTime = -1;

    public boolean debugMode;

    public String channel;
    public String sdkAppId;
    public String appKey;
    public boolean cacheEnabled = true;
    public boolean directDownload = false;
    public boolean sandbox;
    public boolean muted = false;
    public String appName;
    public String[] allowedKeys;
    public int screenOrientation = 0;
    public String userAgent;
    public Map<String, String> headers;
    public String sdkToken;
    public List<String> tags;
    public boolean testMode;
    public JSONObject jsonConfig;
    public boolean ready;
    public String userId;
    public boolean customPrivacy;
    public boolean logEnabled;
    // This map instance is never replaced, because the field is final. getExtraParams writes into
    // it and returns this same live map, so callers share and can mutate it.
    public final Map<String, Object> extraParams = new ExtraParamMap();
    public Set<String> seenKeys = new HashSet<>();
    public long timestamp;
    public Map<String, Map<String, String>> nestedConfig = new HashMap<>();
    public Map<String, Map<String, String>> eventParams = new HashMap<>();

    // 使用ConcurrentHashMap保证线程安全
    public Map<String, Object> mediaExtras = new ConcurrentHashMap<>();

    public AdSlot3 adSlot;

    public int[] adTypes;  // 支持的广告类型

    public MediationManager mediationManager;  // 广告中介管理器

    // This field has three states: -1 means not yet checked, 0 means the marker file was absent,
    // and 1 means it was present. isE2eEnabled moves it from -1 to 0 or 1 only once per process.
    public int e2eStatus = -1;

    // This is a plain HashMap that is filled only in the constructor. getTimeoutConfig hands out
    // the map itself, not a copy.
    public final Map<String, Integer> timeoutConfig = new HashMap<>();

    // This is a ConcurrentHashMap, so a null key passed to setFloatValue or getFloatValue throws a
    // NullPointerException.
    public final Map<String, Float> floatValues = new ConcurrentHashMap<>();

    // The five entries, each with the value 1, exist only if AdConfig2 reported the config as
    // ready when this class was initialized. Otherwise timeoutConfig stays empty for the life of
    // the process, because nothing else fills it.
    private AppConfig2() {
        if (AdConfig2.getInstance().isConfigReady()) {
            timeoutConfig.put("adGap", 1);
            timeoutConfig.put("adLoad", 1);
            timeoutConfig.put("sectionId", 1);
            timeoutConfig.put("pageId", 1);
            timeoutConfig.put("custom", 1);
        }
    }

    public void setActive(boolean active) {
        // The primitive argument is boxed into the Object[] because the dispatch takes only object
        // arguments. The same pattern repeats in every setter below.
        if(AndroidInstantRuntime.support($ipChange,"227293")){$ipChange.ipc$dispatch("227293",new Object[]{this,new Boolean(active)});return;}
        this.active = active;
    }

    public boolean isActive() {
        if(AndroidInstantRuntime.support($ipChange,"227301")){return (boolean) $ipChange.ipc$dispatch("227301",new Object[]{this});}
        return this.active;
    }

    /**
     * 获取广告中介管理器
     */
    public MediationManager getMediationManager() {
        if(AndroidInstantRuntime.support($ipChange,"226977")){return (MediationManager)$ipChange.ipc$dispatch("226977",new Object[]{this});}
        // The manager is built once and then reused. Building it runs SdkInitializer.init on a
        // fresh EventBuilder before build(), so the init step has to happen before the builder is
        // frozen into the manager.
        if (mediationManager == null) {
            EventBuilder eventBuilder = EventBuilder.create();
            SdkInitializer.init(eventBuilder);
            // 构建 MediationManager
            mediationManager = MediationManager.of(eventBuilder.build());
        }
        return mediationManager;
    }

    /**
     * 设置浮点值
     * @param key
     * @param value
     */
    public void setFloatValue(String key, float value) {
        if(AndroidInstantRuntime.support($ipChange,"227305")){$ipChange.ipc$dispatch("227305",new Object[]{this,key,new Float(value)});return;}
        floatValues.put(key, value);
    }

    /**
     * 获取浮点值
     * @param key
     * @return
     */
    public float getFloatValue(String key) {
        if(AndroidInstantRuntime.support($ipChange,"227313")){return (float) $ipChange.ipc$dispatch("227313",new Object[]{this,key});}
        return floatValues.get(key);
    }

    /**
     * 设置当前的服务器时间
     * @param serverTime
     */
    public  void setServerTime(long serverTime) {
        if(AndroidInstantRuntime.support($ipChange,"227321")){$ipChange.ipc$dispatch("227321",new Object[]{this,new Long(serverTime)});return;}
        // This writes only to TimeStore. It does not reset cachedTime, so if getCachedTime has
        // already cached a value, it keeps returning the old one.
        com.lorradex.time.TimeStore.getInstance().setServerTime(serverTime);
    }
    /**
     * 获取当前的服务器时间
     * @return
     */
    public long getCachedTime() {
        if(AndroidInstantRuntime.support($ipChange,"227240")){return (long) $ipChange.ipc$dispatch("227240",new Object[]{this});}
        // For example, if the first call fetches 1000 from TimeStore, every later call returns
        // 1000 without asking TimeStore again.
        if (cachedTime != -1){
            return  cachedTime;
        }
        cachedTime = com.lorradex.time.TimeStore.getInstance().getServerTime();
        return cachedTime;
    }

    public Map<String, Integer> getTimeoutConfig() {
        if(AndroidInstantRuntime.support($ipChange,"226904")){return (Map<String, Integer>) $ipChange.ipc$dispatch("226904",new Object[]{this});}
        return timeoutConfig;
    }


    public long getTimestamp() {
        if(AndroidInstantRuntime.support($ipChange,"227175")){return (long) $ipChange.ipc$dispatch("227175",new Object[]{this});}
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        if(AndroidInstantRuntime.support($ipChange,"226996")){$ipChange.ipc$dispatch("226996",new Object[]{this,new Long(timestamp)});return;}
        this.timestamp = timestamp;
    }


    /**
     * 获取渠道号
     */
    public String getChannel() {
        if(AndroidInstantRuntime.support($ipChange,"226948")){return (String) $ipChange.ipc$dispatch("226948",new Object[]{this});}
        return channel;
    }

    /**
     * 设置渠道号
     */
    public void setChannel(String channel) {
        if(AndroidInstantRuntime.support($ipChange,"227011")){$ipChange.ipc$dispatch("227011",new Object[]{this,channel});return;}
        this.channel = channel;
    }

    public boolean isDebugMode() {
        if(AndroidInstantRuntime.support($ipChange,"227126")){return (boolean) $ipChange.ipc$dispatch("227126",new Object[]{this});}
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        if(AndroidInstantRuntime.support($ipChange,"227023")){$ipChange.ipc$dispatch("227023",new Object[]{this,new Boolean(debugMode)});return;}
        this.debugMode = debugMode;
    }

    public String getPpeContent() {
        if(AndroidInstantRuntime.support($ipChange,"227195")){return (String) $ipChange.ipc$dispatch("227195",new Object[]{this});}
        Context context = AdConfig2.getContext();
        if (context == null) return null;
        String ppe = null;
        // The stored content is read only when the package name and sdkAppId both match one of
        // these exact pairs. In every other case, and when the context is null, the method returns
        // null.
        if (("com.union_test.demoapp".equals(context.getPackageName())&&"YOUR_APP_ID".equals(sdkAppId))||("com.example.mediation_demo".equals(context.getPackageName())&&"YOUR_APP_ID".equals(sdkAppId))) {
            try {
                // A missing key gives the empty string, not null. Any exception from the storage
                // layer is swallowed, leaving ppe null.
                ppe = StorageFactory.getPreferences(null,"gm_tt_mediation_ppe_info").getString("tt_ppe_content", "");
            } catch (Exception ignored) {
            }
        }

        return ppe;
    }

    public boolean isCsjDemo () {
        if(AndroidInstantRuntime.support($ipChange,"226868")){return (boolean) $ipChange.ipc$dispatch("226868",new Object[]{this});}
        Context context = AdConfig2.getContext();
        if (context == null) return false;
        // Because of short-circuit evaluation, the e2e file check and its caching only run when
        // the package name matches.
        if ("com.example.mediation_demo_csj".equals(context.getPackageName()) && isE2eEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * 是否是monkey测试
     * @return
     */
    public boolean isMonkeyTest () {
        if(AndroidInstantRuntime.support($ipChange,"227218")){return (boolean) $ipChange.ipc$dispatch("227218",new Object[]{this});}
        try {
            // A null context makes getPackageName throw. The Throwable catch turns that into a
            // false result instead of an exception.
            if("com.msdk.qa.monkey".equals(AdConfig2.getContext().getPackageName()) &&"YOUR_APP_ID".equals(sdkAppId)){
                return true;
            }

        } catch (Throwable ignored){
        }
        return false;
    }

    /**
     * 临时目录下是否存在e2e.text文件，结果只检查一次
     * @return
     */
    public boolean isE2eEnabled() {
        if(AndroidInstantRuntime.support($ipChange,"226849")){return (boolean) $ipChange.ipc$dispatch("226849",new Object[]{this});}


        // The temp-dir path is resolved on every call, even after e2eStatus is cached, so this
        // lookup still runs when the result is already known.
        String path = FileIsolateHelper.getIsolateTempDir(AdConfig2.getContext(),false,null).getPath();
        // Only the first call checks the disk. If the file is created or deleted afterwards, the
        // result does not change until e2eStatus is reset, and nothing in this class resets it.
        if (e2eStatus < 0) {
            File file = new File(path + "/e2e.text");
            if (file.exists()) {
                e2eStatus = 1;
            } else {
                e2eStatus = 0;
            }
        }
        return e2eStatus > 0;

    }

    public static AppConfig2 getInstance() {
        if(AndroidInstantRuntime.support($ipChange,"227161")){return (AppConfig2) $ipChange.ipc$dispatch("227161",new Object[0]);}
        return INSTANCE;
    }

    /**
     * 获取应用id
     */
    public String getSdkAppId() {
        if(AndroidInstantRuntime.support($ipChange,"226930")){return (String) $ipChange.ipc$dispatch("226930",new Object[]{this});}
        return sdkAppId;
    }

    /**
     * 设置应用id
     */
    public void setSdkAppId(String sdkAppId) {
        if(AndroidInstantRuntime.support($ipChange,"227254")){$ipChange.ipc$dispatch("227254",new Object[]{this,sdkAppId});return;}
        // Validation runs before the assignment, so if the check throws, the previously stored id
        // is kept unchanged.
        validateAppId(sdkAppId);
        this.sdkAppId = sdkAppId;
    }

    /**
     * 设置是否沙箱模式
     */
    public void setSandbox(boolean sandbox) {
        if(AndroidInstantRuntime.support($ipChange,"227262")){$ipChange.ipc$dispatch("227262",new Object[]{this,new Boolean(sandbox)});return;}
        this.sandbox = sandbox;
    }

    /**
     * 是否沙箱模式
     */
    public boolean isSandbox() {
        if(AndroidInstantRuntime.support($ipChange,"226938")){return (boolean) $ipChange.ipc$dispatch("226938",new Object[]{this});}
        return sandbox;
    }

    /**
     * 是否静音广告
     *
     */
    public boolean isMuted() {
        if(AndroidInstantRuntime.support($ipChange,"227057")){return (boolean) $ipChange.ipc$dispatch("227057",new Object[]{this});}
        return muted;
    }

    /**
     * 设置广告是否静音
     *
     * @param muted 是否静音
     */
    public void setMuted(boolean muted) {
        if(AndroidInstantRuntime.support($ipChange,"226910")){$ipChange.ipc$dispatch("226910",new Object[]{this,new Boolean(muted)});return;}
        this.muted = muted;
    }

    /**
     * 设置appkey
     */
    public void setAppKey(String appKey) {
        if(AndroidInstantRuntime.support($ipChange,"226918")){$ipChange.ipc$dispatch("226918",new Object[]{this,appKey});return;}
        this.appKey = appKey;
    }

    /**
     * 获取userAgent
     */
    public String getUserAgent() {
        if(AndroidInstantRuntime.support($ipChange,"227084")){return (String) $ipChange.ipc$dispatch("227084",new Object[]{this});}
        return userAgent;
    }

    /**
     * 设置userAgent
     */
    public void setUserAgent(String userAgent) {
        if(AndroidInstantRuntime.support($ipChange,"227182")){$ipChange.ipc$dispatch("227182",new Object[]{this,userAgent});return;}
        this.userAgent = userAgent;
    }

    /**
     * 获取header
     */
    public Map<String, String> getHeaders() {
        if(AndroidInstantRuntime.support($ipChange,"226860")){return (Map<String, String>) $ipChange.ipc$dispatch("226860",new Object[]{this});}
        return headers;
    }

    /**
     * 设置headers
     */
    public void setHeaders(Map<String, String> headers) {
        if(AndroidInstantRuntime.support($ipChange,"227324")){$ipChange.ipc$dispatch("227324",new Object[]{this,headers});return;}
        this.headers = headers;
    }

    /**
     * 获取appkey
     */
    public String getAppKey() {
        if(AndroidInstantRuntime.support($ipChange,"226935")){return (String) $ipChange.ipc$dispatch("226935",new Object[]{this});}
        return appKey;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        if(AndroidInstantRuntime.support($ipChange,"227189")){$ipChange.ipc$dispatch("227189",new Object[]{this,new Boolean(cacheEnabled)});return;}
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * 设置支持的广告类型
     *
     * @param adTypes
     */
    public void setAdTypes(int... adTypes) {
        if(AndroidInstantRuntime.support($ipChange,"227329")){$ipChange.ipc$dispatch("227329",new Object[]{this,adTypes});return;}
        this.adTypes = adTypes;
    }

    public void setDirectDownload(boolean directDownload) {
        if(AndroidInstantRuntime.support($ipChange,"226951")){$ipChange.ipc$dispatch("226951",new Object[]{this,new Boolean(directDownload)});return;}
        this.directDownload = directDownload;
    }

    /**
     * 获取应用名称
     */
    public String getAppName() {
        if(AndroidInstantRuntime.support($ipChange,"227095")){return (String) $ipChange.ipc$dispatch("227095",new Object[]{this});}
        return appName;
    }

    /**
     * 尝试通过package会获取getApplicationContext中appName
     *
     * @param context
     * @return
     */
    public static String getAppLabel(Context context) {
        if(AndroidInstantRuntime.support($ipChange,"227332")){return (String) $ipChange.ipc$dispatch("227332",new Object[]{context});}
        // The context is dereferenced outside the try block, so a null context throws here rather
        // than yielding an empty name.
        PackageManager packageMgr = context.getPackageManager();
        String appName = "";
        try {
            ApplicationInfo info = null;
            String packageName = context.getApplicationInfo().packageName;
            info = packageMgr.getApplicationInfo(packageName, 0);
            // Any failure, such as a name that cannot be found or a label that is not a String, is
            // caught below, and the method returns the empty string.
            appName = info != null ? (String) packageMgr.getApplicationLabel(info) : "";
        } catch (Throwable e) {
        }
        return appName;

    }

    /**
     * 设置应用名称，为空时取应用标签
     *
     * @param appName
     */
    public void setAppName(String appName) {
        if(AndroidInstantRuntime.support($ipChange,"226959")){$ipChange.ipc$dispatch("226959",new Object[]{this,appName});return;}
        // Both null and "" fall back to the package label. For example, setAppName("") stores the
        // label from getAppLabel, while setAppName("Demo") stores "Demo" as given.
        this.appName = TextUtils.isEmpty(appName) ? getAppLabel(AdConfig2.getContext()) : appName;
    }

    public void setScreenOrientation(int orientation) {
        if(AndroidInstantRuntime.support($ipChange,"227344")){$ipChange.ipc$dispatch("227344",new Object[]{this,new Integer(orientation)});return;}
        this.screenOrientation = orientation;
    }

    public void setAllowedKeys(String[] allowedKeys) {
        if(AndroidInstantRuntime.support($ipChange,"227346")){$ipChange.ipc$dispatch("227346",new Object[]{this,allowedKeys});return;}
        this.allowedKeys = allowedKeys;
    }


    private static void validateAppId(String appId) {
        if(AndroidInstantRuntime.support($ipChange,"226875")){$ipChange.ipc$dispatch("226875",new Object[]{appId});return;}
        Preconditions2.checkNotEmpty(appId, "appid不能为空");
    }

    public String doorId;

    public String getDoorId() {
        if(AndroidInstantRuntime.support($ipChange,"227358")){return (String) $ipChange.ipc$dispatch("227358",new Object[]{this});}
        // The first tier is the in-memory field. It is empty on the first call of each process.
        if (!TextUtils.isEmpty(doorId)) {
            return doorId;
        }
        // The second tier is the persisted value. It is copied into the field even when empty, and
        // an empty value means no id has been saved yet.
        KeyValueStore2 preferences = StorageFactory.getPreferences(null,"gm_tt_ad_mediation_sdk_sp");
        String currentDoorId = preferences.getString("any_door_id", "");
        doorId = currentDoorId;

        if (!TextUtils.isEmpty(currentDoorId)) {
            return currentDoorId;
        }
        // The third tier creates a new id from the current wall-clock milliseconds, for example
        // "1700000000000". It is saved so that later processes read the same id from preferences.
        currentDoorId = String.valueOf(System.currentTimeMillis());
        preferences.putString("any_door_id", currentDoorId);
        doorId = currentDoorId;
        return doorId;
    }


    /**
     * 设置sdk token
     *
     * @param sdkToken
     */
    public void setSdkToken(String sdkToken) {
        if(AndroidInstantRuntime.support($ipChange,"227133")){$ipChange.ipc$dispatch("227133",new Object[]{this,sdkToken});return;}
        this.sdkToken = sdkToken;
    }

    public AdSlot3 getAdSlot() {
        if(AndroidInstantRuntime.support($ipChange,"227284")){return (AdSlot3) $ipChange.ipc$dispatch("227284",new Object[]{this});}
        return adSlot;
    }

    /**
     * 设置广告位，非构造时若与原值不同则派发事件
     */
    public void setAdSlot(AdSlot3 adSlot, boolean isConstruct) {
        if(AndroidInstantRuntime.support($ipChange,"227347")){$ipChange.ipc$dispatch("227347",new Object[]{this,adSlot,new Boolean(isConstruct)});return;}
        // During construction the slot is stored without comparison and without any event.
        if (isConstruct) {
            this.adSlot = adSlot;
        } else {
            boolean equals = true;
            // Two nulls count as equal. Otherwise the slots are equal only if both are non-null
            // and equals() agrees. For example, going from null to a slot, or from a slot to null,
            // is treated as a change.
            if (!(this.adSlot == null && adSlot == null)) {
                equals = this.adSlot != null && adSlot != null && this.adSlot.equals(adSlot);
            }
            // The new slot is stored before the event is dispatched, so listeners that read
            // getAdSlot() already see the new value.
            this.adSlot = adSlot;
            if (!equals) {
                EventDispatcher2.of(AdConfig2.getInstance()).getDispatcher().dispatch(3, null);
            }
        }
    }

    public LocationProvider2 getConfigStore() {
        if(AndroidInstantRuntime.support($ipChange,"227068")){return (LocationProvider2) $ipChange.ipc$dispatch("227068",new Object[]{this});}
        // This is lazy. The first call may also trigger building the mediation manager, and with
        // it SdkInitializer.init.
        if (configStore == null) {
            configStore = LocationProvider2.create(AppConfig2.getInstance().getMediationManager());
        }
        return configStore;
    }

    /**
     * 重置ConfigStore
     */
    public void resetConfigStore() {
        if(AndroidInstantRuntime.support($ipChange,"227110")){$ipChange.ipc$dispatch("227110",new Object[]{this});return;}
        // Unlike getConfigStore, this always builds a new store from the current mediation manager
        // and replaces any previous one.
        configStore = LocationProvider2.create(AppConfig2.getInstance().getMediationManager());

    }

    public Map<String, Object> getMediaExtras() {
        if(AndroidInstantRuntime.support($ipChange,"227278")){return (Map<String, Object>) $ipChange.ipc$dispatch("227278",new Object[]{this});}
        return mediaExtras;
    }

    /**
     * 添加媒体扩展参数
     *
     * @param mediaExtras
     */
    public void addMediaExtras(Map<String, Object> mediaExtras) {
        if(AndroidInstantRuntime.support($ipChange,"227049")){$ipChange.ipc$dispatch("227049",new Object[]{this,mediaExtras});return;}
        // A null or empty map is ignored. Otherwise the entries are merged in, and keys that
        // already exist are overwritten with the new values.
        if (mediaExtras == null || mediaExtras.size() == 0) {
            return;
        }
        this.mediaExtras.putAll(mediaExtras);

    }

    public Map<String, Object> getCustomExtras() {
        if(AndroidInstantRuntime.support($ipChange,"226831")){return (Map<String, Object>) $ipChange.ipc$dispatch("226831",new Object[]{this});}
        return customExtras;
    }

    /**
     * 添加自定义扩展参数
     *
     * @param customExtras
     */
    public void addCustomExtras(Map<String, Object> customExtras) {
        if(AndroidInstantRuntime.support($ipChange,"227269")){$ipChange.ipc$dispatch("227269",new Object[]{this,customExtras});return;}
        // This works the same way as addMediaExtras: a null or empty input is ignored, and a
        // non-empty one is merged in, overwriting existing keys.
        if (customExtras == null || customExtras.size() <= 0) {
            return;
        }
        this.customExtras.putAll(customExtras);
    }


    /**
     * 获取tags
     */

    public List<String> getTags() {
        if(AndroidInstantRuntime.support($ipChange,"227116")){return (List<String>) $ipChange.ipc$dispatch("227116",new Object[]{this});}
        return tags;
    }

    /**
     * 设置tags
     */
    public void setTags(List<String> tags) {
        if(AndroidInstantRuntime.support($ipChange,"227349")){$ipChange.ipc$dispatch("227349",new Object[]{this,tags});return;}
        this.tags = tags;
    }

    /**
     * 是否测试模式
     */
    public boolean isTestMode() {
        if(AndroidInstantRuntime.support($ipChange,"227104")){return (boolean) $ipChange.ipc$dispatch("227104",new Object[]{this});}
        return testMode;
    }

    /**
     * 设置是否测试模式
     */
    public void setTestMode(boolean testMode) {
        if(AndroidInstantRuntime.support($ipChange,"227144")){$ipChange.ipc$dispatch("227144",new Object[]{this,new Boolean(testMode)});return;}
        this.testMode = testMode;
    }

    /**
     * 获取jsonConfig
     */
    public JSONObject getJsonConfig() {
        if(AndroidInstantRuntime.support($ipChange,"226964")){return (JSONObject) $ipChange.ipc$dispatch("226964",new Object[]{this});}
        return jsonConfig;
    }

    /**
     * 设置jsonConfig
     */
    public void setJsonConfig(JSONObject jsonConfig) {
        if(AndroidInstantRuntime.support($ipChange,"227350")){$ipChange.ipc$dispatch("227350",new Object[]{this,jsonConfig});return;}
        this.jsonConfig = jsonConfig;
    }

    public boolean isReady() {
        if(AndroidInstantRuntime.support($ipChange,"226925")){return (boolean) $ipChange.ipc$dispatch("226925",new Object[]{this});}
        return ready;
    }

    /**
     * 设置isReady
     */
    public void setReady(boolean ready) {
        if(AndroidInstantRuntime.support($ipChange,"227206")){$ipChange.ipc$dispatch("227206",new Object[]{this,new Boolean(ready)});return;}
        this.ready = ready;
    }

    /**
     * 获取用户id
     */
    public String getUserId() {
        if(AndroidInstantRuntime.support($ipChange,"226898")){return (String) $ipChange.ipc$dispatch("226898",new Object[]{this});}
        return userId;
    }

    /**
     * 设置用户id
     */
    public void setUserId(String userId) {
        if(AndroidInstantRuntime.support($ipChange,"227211")){$ipChange.ipc$dispatch("227211",new Object[]{this,userId});return;}
        this.userId = userId;
    }

    public boolean isCustomPrivacy() {
        if(AndroidInstantRuntime.support($ipChange,"226971")){return (boolean) $ipChange.ipc$dispatch("226971",new Object[]{this});}
        return customPrivacy;
    }

    /**
     * 设置是否自定义隐私
     *
     * @param customPrivacy
     */
    public void setCustomPrivacy(boolean customPrivacy) {
        if(AndroidInstantRuntime.support($ipChange,"226886")){$ipChange.ipc$dispatch("226886",new Object[]{this,new Boolean(customPrivacy)});return;}
        this.customPrivacy = customPrivacy;
    }

    public boolean isLogEnabled() {
        if(AndroidInstantRuntime.support($ipChange,"227153")){return (boolean) $ipChange.ipc$dispatch("227153",new Object[]{this});}
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        if(AndroidInstantRuntime.support($ipChange,"227230")){$ipChange.ipc$dispatch("227230",new Object[]{this,new Boolean(logEnabled)});return;}
        this.logEnabled = logEnabled;
    }

    /**
     * 获取额外参数，每次获取时刷新gm_usb
     */

    public Map<String, Object> getExtraParams() {
        if(AndroidInstantRuntime.support($ipChange,"227167")){return (Map<String, Object>) $ipChange.ipc$dispatch("227167",new Object[]{this});}
        // The USB state is re-read and written into the shared map on every call, so the returned
        // map always carries the latest value under that key.
        extraParams.put("gm_usb", UsbSupport.getUsbState());
        return extraParams;
    }

    /**
     * 获取插件参数容器
     */
    public PluginValueSet getPluginValues() {
        if(AndroidInstantRuntime.support($ipChange,"227075")){return (PluginValueSet) $ipChange.ipc$dispatch("227075",new Object[]{this});}
        // When no value set has been stored, a new empty one is built on each call and not saved.
        // Changes made to it are therefore lost, and two calls return different objects.
        if (pluginValues != null) {
            return pluginValues;
        }

        return ValueBundle.create().build();
    }

    public void setPluginValues(PluginValueSet pluginValues) {
        if(AndroidInstantRuntime.support($ipChange,"227352")){$ipChange.ipc$dispatch("227352",new Object[]{this,pluginValues});return;}
        this.pluginValues = pluginValues;
    }
    public SdkInfo getSdkInfo() {
        if(AndroidInstantRuntime.support($ipChange,"226839")){return (SdkInfo) $ipChange.ipc$dispatch("226839",new Object[]{this});}
        return sdkInfo;
    }

    public void setSdkInfo(SdkInfo sdkInfo) {
        if(AndroidInstantRuntime.support($ipChange,"227355")){$ipChange.ipc$dispatch("227355",new Object[]{this,sdkInfo});return;}
        this.sdkInfo = sdkInfo;
    }

    public Object getPluginObject() {
        if(AndroidInstantRuntime.support($ipChange,"227089")){return (Object) $ipChange.ipc$dispatch("227089",new Object[]{this});}
        return pluginObject;
    }

    public void setPluginObject(Object pluginObject) {
        if(AndroidInstantRuntime.support($ipChange,"227356")){$ipChange.ipc$dispatch("227356",new Object[]{this,pluginObject});return;}
        this.pluginObject = pluginObject;
    }
}
