/*
 * A process-wide holder for the SDK's runtime state: feature switches, server config values, the
 * network policy, library-loaded flags and lazily built service objects. Callers reach it through
 * getInstance, which creates the single instance on its first call and probes once for the
 * optional debug class. Most members are plain getters and setters with no checks, so a value read
 * before it is set is the field default (null, false or zero). isDaiEnabled combines the enable
 * and downgrade flags, and the event-id and blacklist getters return null whenever it is false.
 * The nested Api class holds endpoint descriptors that setApiConfig can replace from a map of
 * "name:version" strings.
 */
package com.tmall.android.dai.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.mrt.utils.LogUtil;
import com.tmall.android.dai.DAIConfiguration;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.compute.ComputeServiceImpl;
import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.config.ConfigService;
import com.tmall.android.dai.internal.config.ConfigServiceImpl;
import com.tmall.android.dai.internal.config.MtopConfigResponse;
import com.tmall.android.dai.internal.datachannel.DataChannelService;
import com.tmall.android.dai.internal.datachannel.HttpMethod;
import com.tmall.android.dai.internal.datachannel.MtopApi;
import com.tmall.android.dai.internal.datachannel.ReadDataResponse;
import com.tmall.android.dai.internal.usertrack.UserTrackDO;
import com.tmall.android.dai.internal.util.NetworkUtil;
import com.tmall.android.dai.internal.util.Util;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * DAI SDK内容提供类，用于存储和获取SDK内部配置数据
 */

public class SdkContext {
    private static final String TAG = "SdkContext";

    private String[] mRegistrableTables;
    private String mStreamConfig;
    private boolean isBaseSoLoaded = false;
    /**
     * Stays null until setAllowNetworkState is called, so getAllowNetwork can return null.
     */
    private NetworkUtil.NetworkState allowNetworkState;
    /**
     * Written only inside the class-locked getInstance.
     */
    private static SdkContext instance;
    /**
     * Static and set only when the instance is first created, so it stays false if getInstance has
     * never run.
     */
    private static boolean mSupportPythonDebug = false;

    private Context context;
    private DAIConfiguration configuration;
    private String configVersion;
    private boolean daiDowngrade;
    private boolean daiEnabled;
    private boolean mocked;
    private int[] utMonitorEventIds;
    /**
     * Ids only accumulate here and are never removed. The copy-on-write set lets readers iterate a
     * fixed snapshot while setUtDBBlacklist adds to it, and duplicate ids collapse into one entry.
     */
    private Set<Integer> utSaveToDBBlacklist = new CopyOnWriteArraySet<Integer>();
    /**
     * Volatile, so a write on one thread is seen by reads on other threads without locking.
     */
    private volatile long userTrackLatestId;
    private DAIComputeService modelComputeService;
    private DataChannelService dataChannelService;
    private UserTrackDO usertrackDo;
    private boolean pythonLoaded;
    // 默认不开启模型动态下发
    private int modelReloadEnabled = 0;
    // debug模式
    private boolean debugMode;
    // 上传策略
    private Config.UploadStrategy uploadStrategy;
    // 是否已初始化WalleCore
    private boolean bInitWalleCore = false;
    // 服务端配置信息是否更新过
    private boolean isConfigUpdated = false;
    // 服务端配置更新时间
    private String configUpdateTime = null;
    // 特征基础配置信息
    private Map<String, Object> basicConfig = null;
    // 配置服务
    private ConfigService configService;
    // 是否开启外部日志
    private boolean enableExternLog = false;
    // TBDAI基础开关配置V2
    private boolean enableBasicConfigV2 = false;
    // TBDAI基础库开关配置V2
    private boolean enableBasicLibV2 = false;

    /**
     * 设置MTOP接口配置
     */
    public void setApiConfig(Map<String, String> apis) {
        // Api.init is wrapped in a catch that only prints the stack trace. For example, a present
        // key with a null value throws at split, so entries handled before it keep their new
        // values and later ones keep their previous values.
        try {
            Api.init(apis);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public NetworkUtil.NetworkState getAllowNetwork() {
        return allowNetworkState;
    }

    /**
     * 配置网络策略
     */
    public void setAllowNetworkState(String allowNetwork) {
        // Matching ignores case: "WIFI" gives NETWORK_WIFI and "4G+" gives NETWORK_4G. "always",
        // null and any unknown string all give NETWORK_ALL. Calling equalsIgnoreCase on the
        // literal keeps a null argument from throwing.
        if ("wifi".equalsIgnoreCase(allowNetwork)) {
            allowNetworkState = NetworkUtil.NetworkState.NETWORK_WIFI;
        } else if ("4g+".equalsIgnoreCase(allowNetwork)) {
            allowNetworkState = NetworkUtil.NetworkState.NETWORK_4G;
        } else if ("always".equalsIgnoreCase(allowNetwork)) {
            allowNetworkState = NetworkUtil.NetworkState.NETWORK_ALL;
        } else {
            allowNetworkState = NetworkUtil.NetworkState.NETWORK_ALL;
        }
    }

    //设置基础库加载标识
    public void setBaseSoLoaded(boolean loaded){
        isBaseSoLoaded = loaded;
    }
    //获取基础库标识
    public boolean isBaseSoLoaded() {
        return isBaseSoLoaded;
    }

    public String[] getRegistrableTables() {
        return mRegistrableTables;
    }

    public void setRegistrableTables(String[] mRegistrableTables) {
        this.mRegistrableTables = mRegistrableTables;
    }

    public void setStreamConfig(String streamConfig) { mStreamConfig = streamConfig; }

    public String getStreamConfig() { return mStreamConfig;}

    public boolean isInitWalleCore() {
        return bInitWalleCore;
    }

    public void setInitWalleCore(boolean bInitWalleCore) {
        this.bInitWalleCore = bInitWalleCore;
    }

    /** Whether models run through the Walle core, which is so once it is set up. */
    public boolean isWalleComputerEnable() {
        // Reads the same field as isInitWalleCore, so both change together through
        // setInitWalleCore.
        return bInitWalleCore;
    }

    /** Whether the script engine's base library is loaded. */
    public boolean isPythonLoader() {
        return pythonLoaded;
    }

    public void setPythonLoader(boolean pythonLoaded) {
        this.pythonLoaded = pythonLoaded;
    }

    public boolean isEnableExternLog(String bundleName,String label){
       // Both arguments are ignored. The result is the one global flag set through
       // setEnableExternLog.
       return enableExternLog;
   }

    public void setEnableExternLog(boolean isOpen){
        this.enableExternLog = isOpen;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private SdkContext() {
    }

    public static synchronized SdkContext getInstance() {
        // The class lock makes concurrent first calls build exactly one instance.
        if (instance == null) {
            instance = new SdkContext();
            // 存在Python调试类时才支持Python调试
            try {
                // If the class is absent this throws. Catching Throwable also covers linkage
                // errors. The probe runs once per process because it happens only when the
                // instance is created.
                Class.forName("com.taobao.android.mnndebug.workbench.MNNPythonDebug");
                mSupportPythonDebug = true;
            } catch (Throwable throwable) {
                mSupportPythonDebug = false;
            }

        }
        return instance;
    }

    public Context getContext() {
        // Falls back to Util.getApplication when setContext was never called or was given null.
        return context == null ? Util.getApplication() : context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public DAIConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(DAIConfiguration configuration) {
        this.configuration = configuration;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public boolean isDaiDowngrade() {
        return daiDowngrade;
    }

    public void setDaiDowngrade(boolean daiDowngrade) {
        this.daiDowngrade = daiDowngrade;
        // Only a true value is logged and reported. Setting false is silent.
        if (daiDowngrade) {
            LogUtil.eAndReport(TAG, "DAI已降级。");
        }
    }

    public boolean isDaiEnabled() {
        // The downgrade flag wins. For example, daiEnabled true with daiDowngrade true gives
        // false.
        return !isDaiDowngrade() && daiEnabled;
    }

    public void setDaiEnabled(boolean daiEnabled) {
        this.daiEnabled = daiEnabled;
    }

    public boolean isMock() {
        return mocked;
    }

    public void setIsMock(boolean isMock) {
        this.mocked = isMock;
    }

    public int[] getUtMonitorEventIds() {
        // Returns null whenever DAI is disabled, even if ids were set, so callers must check for
        // null.
        return isDaiEnabled() ? utMonitorEventIds : null;
    }

    public void setUtMonitorEventIds(int[] utMonitorEventIds) {
        this.utMonitorEventIds = utMonitorEventIds;
    }

    public Set<Integer> getUtSaveToDBBlacklist() {
        // Returns null when DAI is disabled. Otherwise it returns the stored set itself, so a
        // caller's changes reach the blacklist.
        return isDaiEnabled() ? utSaveToDBBlacklist : null;
    }

    public void setUtDBBlacklist(int[] uts) {
        // A null array is ignored. Calls with {1, 2} and then {2, 3} leave the set holding {1, 2,
        // 3}, because earlier entries are kept.
        if (uts != null) {
            for (int ut : uts) {
                utSaveToDBBlacklist.add(ut);
            }
        }
    }

    public long getUserTrackLatestId() {
        return userTrackLatestId;
    }

    public void setUserTrackLatestId(long userTrackLatestId) {
        this.userTrackLatestId = userTrackLatestId;
    }

    public void setLatestUserTrackDo(UserTrackDO usertrackDo) {
        this.usertrackDo = usertrackDo;
    }

    public SharedPreferences getSharedPreferences() {
        // Each call asks the current getContext result for the private "dai" preferences file.
        return getContext().getSharedPreferences("dai", Context.MODE_PRIVATE);
    }

    public void setModelReloadEnabled(int enable) {
        modelReloadEnabled = enable;
    }

    public int getModelReloadEnabled() {
        return modelReloadEnabled;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public DAIComputeService getModelComputeService() {
        // The outer check skips locking once the service exists. The inner check, done under the
        // instance lock, stops two threads that both saw null from building two services. The same
        // pattern is used for the data channel and config services below.
        if (modelComputeService == null) {
            synchronized (this) {
                if (modelComputeService == null) {
                    modelComputeService = new ComputeServiceImpl();
                }
            }
        }
        return modelComputeService;
    }

    public DataChannelService getDataChannelService() {
        if (dataChannelService == null) {
            synchronized (this) {
                if (dataChannelService == null) {
                    dataChannelService = new DataChannelService();
                }
            }
        }
        return dataChannelService;
    }

    public ConfigService getConfigService() {
        if (configService == null) {
            synchronized (this) {
                if (configService == null) {
                    configService = new ConfigServiceImpl();
                }
            }
        }
        return configService;
    }

    public Config.UploadStrategy getUploadStrategy() {
        return uploadStrategy;
    }

    public void setUploadStrategy(Config.UploadStrategy strategy) {
        uploadStrategy = strategy;
    }

    public UserTrackDO getLatestUserTrackDo() {
        return usertrackDo;
    }

    public boolean getIsConfigUpdated() {
        return isConfigUpdated;
    }

    public void setIsConfigUpdated(boolean isUpdated) {
        isConfigUpdated = isUpdated;
    }

    public String getConfigUpdateTime() {
        return configUpdateTime;
    }

    public void setConfigUpdateTime(String updateTime) {
        configUpdateTime = updateTime;
    }

    public Map<String, Object> getBasicConfig() {
        return  basicConfig;
    }

    public void setBasicConfig(Map<String, Object> basicConfig) {
        this.basicConfig = basicConfig;
    }

    public boolean isSupportPythonDebug() {
        return mSupportPythonDebug;
    }

    public boolean isEnableBasicConfigV2() {
        return enableBasicConfigV2;
    }

    public void setEnableBasicConfigV2(boolean enable) {
        this.enableBasicConfigV2 = enable;
    }

    public boolean isEnableBasicLibV2() {
        return enableBasicLibV2;
    }

    public void setEnableBasicLibV2(boolean enable) {
        this.enableBasicLibV2 = enable;
    }

    public static class Api {
        /**
         * These defaults are public, static and non-final so that init can replace them. Readers
         * see whichever descriptor was assigned last.
         */
        public static MtopApi READ_DATA = new MtopApi("mtop.taobao.paramservice.request", "1.0", false, false, null,
                ReadDataResponse.class);

        public static MtopApi CONFIG_DATA = new MtopApi("mtop.taobao.edgecomputer.query", "1.0", false, false, null,
                MtopConfigResponse.class);

        public static MtopApi LOG = new MtopApi("mtop.taobao.daidebug.insertlog", "1.0", false, false, null,
                Map.class, HttpMethod.POST);

        public static MtopApi COMMON_UPLOAD = new MtopApi("mtop.taobao.paramservice.commonUpload", "1.0", false, false,
                null, ReadDataResponse.class);

        // 配置值格式为 "接口名:版本号"
        protected static void init(Map<String, String> apis) {
            // A null map leaves every descriptor unchanged.
            if (apis == null) {
                return;
            }
            if (apis.containsKey("read_data")) {
                String value = apis.get("read_data");
                // "mtop.a.query:2.0" splits into the name "mtop.a.query" and the version "2.0". A
                // value with no colon or with two colons ("a:b:c") gives length 1 or 3 and is
                // skipped, keeping the current descriptor. Because split drops trailing empty
                // strings, "a:" also gives length 1.
                String[] split = value.split(":");
                if (split.length == 2) {
                    READ_DATA = new MtopApi(split[0], split[1], false, false, null, ReadDataResponse.class);
                }
            }
            if (apis.containsKey("config_data")) {
                String value = apis.get("config_data");
                String[] split = value.split(":");
                if (split.length == 2) {
                    // Same parsing as read_data. The rebuilt descriptor keeps the config response
                    // type.
                    CONFIG_DATA = new MtopApi(split[0], split[1], false, false, null, MtopConfigResponse.class);
                }
            }
            if (apis.containsKey("log")) {
                String value = apis.get("log");
                String[] split = value.split(":");
                if (split.length == 2) {
                    // The rebuilt log descriptor keeps the Map response type and POST, matching
                    // its default.
                    LOG = new MtopApi(split[0], split[1], false, false, null, Map.class, HttpMethod.POST);
                }
            }
            if (apis.containsKey("common_upload")) {
                String value = apis.get("common_upload");
                String[] split = value.split(":");
                if (split.length == 2) {
                    // Rebuilt with the same read-data response type as its default.
                    COMMON_UPLOAD = new MtopApi(split[0], split[1], false, false, null, ReadDataResponse.class);
                }
            }
        }
    }
}
