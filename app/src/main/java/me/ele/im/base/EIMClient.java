/*
 * Entry point of the IM client: a static facade that configures and exposes the native messaging
 * engine and its services. init stores the config and environment, applies optional UI settings,
 * sets up shared state through EIMState, then initAIMEngine loads the native libraries and fills
 * the engine's setting service with transport, paths, device data and server addresses.
 * setIM2AuthTokenCallback then wires token fetching into the engine, registers the messaging
 * module and starts the engine, which is what checkIM2InitFinished later reports. The remaining
 * methods look up users, modules and services through the engine held by StatisticUtil, so most of
 * them return null, an empty string or false until that engine exists.
 */
package me.ele.im.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import anetwork.channel.http.NetworkSdkSetting;

import com.alibaba.dingpaas.aim.AIMModule;
import com.alibaba.dingpaas.base.DPSAuthToken;
import com.alibaba.dingpaas.base.DPSAuthTokenCallback;
import com.alibaba.dingpaas.base.DPSAuthTokenExpiredReason;
import com.alibaba.dingpaas.base.DPSAuthTokenGotCallback;
import com.alibaba.dingpaas.base.DPSConnectionType;
import com.alibaba.dingpaas.base.DPSEngine;
import com.alibaba.dingpaas.base.DPSEngineStartListener;
import com.alibaba.dingpaas.base.DPSError;
import com.alibaba.dingpaas.base.DPSLogHandler;
import com.alibaba.dingpaas.base.DPSLogLevel;
import com.alibaba.dingpaas.base.DPSManager;
import com.alibaba.dingpaas.base.DPSMediaHost;
import com.alibaba.dingpaas.base.DPSMediaHostType;
import com.alibaba.dingpaas.base.DPSSettingService;
import com.alibaba.dingpaas.base.DPSUserId;
import com.alibaba.dingtalk.accs.DtAccsManager;
import com.alibaba.dingtalk.accs.Logger;
import com.alibaba.dingtalk.accs.connection.AccsBridgeService;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.getkeepsafe.relinker.ReLinker;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.connect.EIMConnectService;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConversationService;
import me.ele.im.base.exception.SDKNotInitException;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.base.init.EIMInitCallBack;
import me.ele.im.base.init.EIMInitError;
import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.message.EIMMsgService;
import me.ele.im.base.search.EIMSearchService;
import me.ele.im.base.user.EIMAuthResultCallback;
import me.ele.im.base.user.EIMAuthToken;
import me.ele.im.base.user.EIMAuthTokenCallback;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.base.utils.DeviceUtil;
import me.ele.im.base.utils.FileUtils;
import me.ele.im.base.utils.Preconditions;
import me.ele.im.base.utils.StatisticUtil;

/**
 * IM Client 入口，提供多个子 Manager 获取入口
 */
public class EIMClient {
    /**
     * Hook checked at the top of the methods here: when AndroidInstantRuntime reports support for
     * the method's key, the arguments are forwarded to ipc$dispatch and its result is returned in
     * place of running the body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String DEFAULT_DATA_DIR_NAME = "EIM_data";
    /**
     * Config kept by init; the getters below fall back to 0, false or a device UUID while it is
     * still null.
     */
    private static EIMConfig eimConfig;
    /**
     * Set only when the static block has loaded all seven native libraries; initAIMEngine reads it
     * to decide whether to try loading them again.
     */
    private static boolean sSoLoad;
    private static final String TAG;
    // 默认Online环境
    private static EIMEnv env;
    /**
     * Defaults to SDK_2_0 in the static block; only setImVersion changes it, init does not.
     */
    private static EIMSdkVer imSdkVer;
    /**
     * Overwritten by initAIMEngine from config.useAccs, so a value from setUseAccs made before
     * init does not survive it.
     */
    private static boolean useAccs;
    /**
     * Maps an ACCS service id to the class that handles it; handed to ACCS through the
     * IAppReceiver bound in initAccs.
     */
    private static final Map<String, String> SERVICES;

    /**
     * Chooses which constant each of the four host and address enums returns through its forEnv
     * method.
     */
    public enum EIMEnv {
        ONLINE,
        DEBUG,
        PRERELEASE
    }

    public enum EIMHTTPHost {
        DAILY("http://daily-api.example"),
        DAILY_NAVI("https://daily-restapi.example"),
        PRERELEASE("https://ppe-restapi.example"),
        ONLINE("https://restapi.example");
        
        public String host;

        private EIMHTTPHost(String host) {
            this.host = host;
        }

        /**
         * Maps the environment to a host: DEBUG gives DAILY, PRERELEASE gives PRERELEASE and
         * ONLINE gives ONLINE.
         */
        public static String forEnv(@NonNull EIMEnv eimEnv) {
            switch (eimEnv) {
                case PRERELEASE:
                    return PRERELEASE.host;
                case ONLINE:
                    return ONLINE.host;
                case DEBUG:
                    return DAILY.host;
                default:
                    return ONLINE.host;
            }
        }
    }

    public enum LongLinkServerAddr {
        DAILY("tls://tls-impaas-daily.dingtalk.com:7002"),
        PREVIEW("tls://pre-panama-long.dingtalk.com:443"),
        ONLINE("tls://tls-eleme.dingtalk.com:443");
        
        public String addr;

        private LongLinkServerAddr(String addr) {
            this.addr = addr;
        }

        /**
         * Used by initAIMEngine when config.longLinkServerAddr is null; DEBUG maps to DAILY and
         * PRERELEASE to PREVIEW.
         */
        public static String forEnv(@NonNull EIMEnv eimEnv) {
            switch (eimEnv) {
                case PRERELEASE:
                    return PREVIEW.addr;
                case ONLINE:
                    return ONLINE.addr;
                case DEBUG:
                    return DAILY.addr;
                default:
                    return ONLINE.addr;
            }
        }
    }

    public enum FileUploadServerAddr {
        DAILY("lws-short-daily-impaas.dingtalk.com:7000"),
        PREVIEW("lws://lws-short-pre-impaas.dingtalk.com:443"),
        ONLINE("lws://lws-short-eleme.dingtalk.com:443");
        
        public String addr;

        private FileUploadServerAddr(String addr) {
            this.addr = addr;
        }

        /**
         * Used by initAIMEngine when config.fileUploadServerAddr is null, with the same DEBUG to
         * DAILY and PRERELEASE to PREVIEW mapping.
         */
        public static String forEnv(@NonNull EIMEnv eimEnv) {
            switch (eimEnv) {
                case PRERELEASE:
                    return PREVIEW.addr;
                case ONLINE:
                    return ONLINE.addr;
                case DEBUG:
                    return DAILY.addr;
                default:
                    return ONLINE.addr;
            }
        }
    }

    public enum MediaHost {
        DAILY("http://daily-down-impaas.dingtalk.com"),
        PREVIEW("https://pre-down-impaas.dingtalk.com"),
        ONLINE("https://impaas-static.dingtalk.com");
        
        public String host;

        private MediaHost(String host) {
            this.host = host;
        }

        /**
         * Gives the auth media host that initAIMEngine passes to the engine when config.mediaHost
         * is null.
         */
        public static String forEnv(@NonNull EIMEnv eimEnv) {
            switch (eimEnv) {
                case PRERELEASE:
                    return PREVIEW.host;
                case ONLINE:
                    return ONLINE.host;
                case DEBUG:
                    return DAILY.host;
                default:
                    return ONLINE.host;
            }
        }
    }

    static {
        // Loads the native libraries once per class load through ReLinker, using the foundation
        // Application context because no caller context exists yet.
        try {
            Context context = Application.getApplicationContext();
            ReLinker.loadLibrary(context, "dmojo_support");
            ReLinker.loadLibrary(context, "sqlite3");
            ReLinker.loadLibrary(context, "openssl");
            ReLinker.loadLibrary(context, "gaea");
            ReLinker.loadLibrary(context, "fml");
            ReLinker.loadLibrary(context, "dps");
            ReLinker.loadLibrary(context, "aim");
            // Reached only if every load above succeeded; any throw leaves sSoLoad false so
            // initAIMEngine tries again with the caller's context.
            sSoLoad = true;
        } catch (Throwable th) {
            th.printStackTrace();
            // The error is only logged; class loading carries on so the fields below are still
            // assigned.
            LogMsg.buildMsg("EIMClient loadLibrary error: " + Log.getStackTraceString(th)).e().submit();
        }
        // These assignments sit after the try/catch so they run whether or not the libraries
        // loaded.
        TAG = EIMClient.class.getSimpleName();
        env = EIMEnv.ONLINE;
        imSdkVer = EIMSdkVer.SDK_2_0;
        useAccs = false;
        // Anonymous HashMap subclass filled in its instance initializer; it holds the single
        // service id used by the ACCS receiver.
        SERVICES = new HashMap<String, String>() {
            private static final long serialVersionUID = 2527336442338823324L;
            
            {
                put("eleme-dingtalk", AccsBridgeService.class.getName());
            }
        };
    }

    public static void setImVersion(EIMSdkVer imVer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22178")) {
            ipChange.ipc$dispatch("22178", new Object[]{imVer});
            return;
        }
        // Changes the result of isImSdkVerOne, isImSdkVerTwo and, through it, useIm2.
        imSdkVer = imVer;
    }

    public static boolean isImSdkVerOne() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22100")) {
            return ((Boolean) ipChange.ipc$dispatch("22100", new Object[0])).booleanValue();
        }
        // True only for SDK_1_0; with the default SDK_2_0 both this and isImSdkVerTwo cannot be
        // true together.
        if (imSdkVer == EIMSdkVer.SDK_1_0) {
            return true;
        }
        return false;
    }

    public static boolean isImSdkVerTwo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22103")) {
            return ((Boolean) ipChange.ipc$dispatch("22103", new Object[0])).booleanValue();
        }
        if (imSdkVer == EIMSdkVer.SDK_2_0) {
            return true;
        }
        return false;
    }

    public static EIMSdkVer getImSdkVer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22038")) {
            return (EIMSdkVer) ipChange.ipc$dispatch("22038", new Object[0]);
        }
        return imSdkVer;
    }

    public static boolean useIm2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22182")) {
            return ((Boolean) ipChange.ipc$dispatch("22182", new Object[0])).booleanValue();
        } else if (isImSdkVerTwo() && EIMGrayConfig.useIM2()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean useAccs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22181")) {
            return ((Boolean) ipChange.ipc$dispatch("22181", new Object[0])).booleanValue();
        }
        return useAccs;
    }

    public static void setUseAccs(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22180")) {
            ipChange.ipc$dispatch("22180", new Object[]{enabled});
            return;
        }
        // Takes effect only until the next initAIMEngine, which resets the flag from the config.
        useAccs = enabled;
    }

    public static EIMEnv getIMEnv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22037")) {
            return (EIMEnv) ipChange.ipc$dispatch("22037", new Object[0]);
        }
        return env;
    }

    public static Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22008")) {
            return (Context) ipChange.ipc$dispatch("22008", new Object[0]);
        }
        // Reads the context held by AppContext, not the one passed to init.
        return AppContext.singleton().getContext();
    }

    public static void setIMEnv(EIMEnv eimEnv) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22176")) {
            ipChange.ipc$dispatch("22176", new Object[]{eimEnv});
            return;
        }
        // init calls this with config.env, so a value set earlier is replaced once init runs.
        env = eimEnv;
    }

    /**
     * @param context
     * @param config 配置
     * @return 是否初始化成功
     */
    public static boolean init(@NonNull Context context, EIMConfig config, EIMInitCallBack initCallBack) {
        // Runs the full start-up in order: validate config, store it and its env, load gray
        // config, inject optional UI settings, prepare logging, init EIMState, then initAIMEngine.
        // Returns false with error code 1 for a null config, 4 when EIMState.init throws and 5
        // when initAIMEngine throws; only these paths call onFailed, and the shown success path
        // returns true without calling the callback.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22044")) {
            return ((Boolean) ipChange.ipc$dispatch("22044", new Object[]{context, config, initCallBack})).booleanValue();
        } else if (Preconditions.checkNotNull(config, "EIMConfig is null") == null) {
            if (initCallBack != null) {
                initCallBack.onFailed(new EIMInitError(1, "EIMConfig is null"));
            }
            return false;
        } else {
            // Stored before anything else so the getters and initAIMEngine, which reads
            // EIMClient.env for its default addresses, see this config's values.
            eimConfig = config;
            setIMEnv(config.env);
            // 读取动态配置
            if (config.onlineConfig == null) {
                LogMsg.buildMsg("onlineConfig is null").e().submit();
                // In debug mode a missing onlineConfig throws out of init at once; otherwise the
                // failure goes to the callback as error code 1.
                if (EIMLogUtil.DEBUG) {
                    throw new IllegalArgumentException("onlineConfig is null");
                } else if (initCallBack != null) {
                    initCallBack.onFailed(new EIMInitError(1, "onlineConfig is null"));
                }
            } else {
                EIMGrayConfig.load(config.onlineConfig);
            }

            // 注入 行业类型
            if (config.industryType == null) {
                // A missing industry type, app name type, brand colour or phrase alignment is only
                // logged, so init goes on with those managers' current values.
                LogMsg.buildMsg("IndustryType is null").e().submit();
            } else {
                IndustryTypeManager.getInstance().setType(config.industryType);
            }

            // 注入 AppName 类型
            if (config.appNameType == null) {
                LogMsg.buildMsg("AppNameType is null").e().submit();
            } else {
                AppNameTypeManager.getInstance().setType(config.appNameType);
            }

            // 注入 主色
            if (TextUtils.isEmpty(config.brandColor)) {
                LogMsg.buildMsg("brandColor is null").e().submit();
            } else {
                BrandColorManager.getInstance().setBrandColor(config.brandColor);
            }

            // 注入 消息短语 自动左右对齐规则
            if (config.phraseAlignType == null) {
                LogMsg.buildMsg("PhraseAlignType is null").e().submit();
            } else {
                PhraseAlignManager.getInstance().setPhraseAlignType(config.phraseAlignType);
            }

            // Prepares the log directory from the application context before the first EIMLogUtil
            // call below.
            EIMLogManager.getInstance().generateLocalPath(context.getApplicationContext());
            String str = TAG;
            EIMLogUtil.i(str, "EIMClient init, env: " + env);
            // Tags the Apf2Utils reports made during and after init with this SDK name and version
            // string.
            Apf2Utils.getInstance().setSdk("Limoo", "1.9.9-SNAPSHOT");

            try {
                // The application context is passed so EIMState does not hold a reference to an
                // Activity.
                EIMState.getInstance().init(context.getApplicationContext(), config);
            } catch (final Exception e) {
                // Clears any partial state first so a later init call starts from an empty
                // EIMState.
                EIMState.getInstance().clear();
                Apf2Utils.logCountError("InitError", null, new HashMap<String, Object>() {
                    {
                        put("msg", "IMEngine.launch occur exception");
                        put("exception", e.getMessage());
                    }
                });
                // extraInfo carries the exception message so the caller can tell apart failures
                // that share code 4.
                if (initCallBack != null) {
                    EIMInitError eimInitError = new EIMInitError(4, "IMEngine.launch occur exception");
                    eimInitError.extraInfo = e.getMessage();
                    initCallBack.onFailed(eimInitError);
                }
                return false;
            }
            try {
                // Any exception from engine setup or from the listener calls is caught below and
                // reported as error code 5.
                initAIMEngine(context, config);
                EIMState.getInstance().getIM2ConnectService().addConnectStatusListener(null);
                EIMState.getInstance().getIM2ConnectService().addAuthStatusListener(null);
                // Also reached when initAIMEngine returned early because the engine or its setting
                // service was missing; that case is only logged there.
                return true;
            } catch (final Exception e) {
                EIMState.getInstance().clear();
                Apf2Utils.logCountError("InitError", null, new HashMap<String, Object>() {
                    {
                        put("msg", "initAIMEngine occur exception");
                        put("exception", e.getMessage());
                    }
                });
                if (initCallBack != null) {
                    EIMInitError eimInitError = new EIMInitError(5, "initAIMEngine occur exception");
                    eimInitError.extraInfo = e.getMessage();
                    initCallBack.onFailed(eimInitError);
                }
                return false;
            }
        }
    }

    /**
     * IM2.0 Init 接口
     */
    private static void initAIMEngine(@NonNull Context context, EIMConfig config) {
        // Configures the engine's setting service from the config: transport type, data path, app
        // key, app and device details, media host, long-link and file-upload addresses, and the
        // native log handler. It does nothing for a null config and stops after logging if
        // StatisticUtil has no engine or no setting service, so everything after the null check
        // assumes the native libraries could be loaded.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22045")) {
            ipChange.ipc$dispatch("22045", new Object[]{context, config});
        } else if (config != null) {
            // Only retried when the static block failed; ReLinker first, then System.loadLibrary
            // as a fallback.
            if (!sSoLoad) {
                try {
                    ReLinker.loadLibrary(context, "dmojo_support");
                    ReLinker.loadLibrary(context, "sqlite3");
                    ReLinker.loadLibrary(context, "openssl");
                    ReLinker.loadLibrary(context, "gaea");
                    ReLinker.loadLibrary(context, "fml");
                    ReLinker.loadLibrary(context, "dps");
                    ReLinker.loadLibrary(context, "aim");
                    EIMLogUtil.i(TAG, "IM2.0 system loadLibrary ok");
                } catch (final Throwable reLinkerError) {
                    // Second attempt with the platform loader when ReLinker threw; its own failure
                    // is logged and counted with the SDK_2_0 version.
                    try {
                        System.loadLibrary("dmojo_support");
                        System.loadLibrary("sqlite3");
                        System.loadLibrary("gaea");
                        System.loadLibrary("openssl");
                        System.loadLibrary("fml");
                        System.loadLibrary("dps");
                        System.loadLibrary("aim");
                    } catch (final Throwable systemError) {
                        LogMsg.buildMsg("IM2.0 system loadLibrary error: " + Log.getStackTraceString(systemError)).e().submit();
                        Apf2Utils.logCountError("InitError", null, new HashMap<String, Object>() {
                            {
                                put("msg", "IM2.0 system loadLibrary occur exception");
                                put("exception", Log.getStackTraceString(systemError));
                                put("version", EIMSdkVer.SDK_2_0.version);
                            }
                        });
                        systemError.printStackTrace();
                    }
                    // The ReLinker failure is logged and counted in every case where ReLinker
                    // threw, whether or not the System.loadLibrary fallback then succeeded.
                    LogMsg.buildMsg("IM2.0 reLinker loadLibrary error: " + Log.getStackTraceString(reLinkerError)).e().submit();
                    Apf2Utils.logCountError("InitError", null, new HashMap<String, Object>() {
                        {
                            put("msg", "IM2.0 reLinker loadLibrary occur exception");
                            put("exception", Log.getStackTraceString(reLinkerError));
                            put("version", EIMSdkVer.SDK_2_0.version);
                        }
                    });
                    reLinkerError.printStackTrace();
                }
            } else {
                EIMLogUtil.i(TAG, "IM2.0 static system loadLibrary ok");
            }

            // Takes the transport choice from the config, replacing any earlier setUseAccs value.
            useAccs = config.useAccs;
            // Both the engine and its setting service may be null, so each is checked before use.
            DPSEngine engine = StatisticUtil.getInstance().getDPSEngine();
            DPSSettingService dpsSetting = engine != null ? engine.getSettingService() : null;
            if (dpsSetting == null) {
                LogMsg.buildMsg("AIMSettingService is null").e().submit();
                return;
            }
            // Both branches use the same file-upload type; only the long-link type differs, ACCS
            // when enabled and BIFROST otherwise.
            if (useAccs) {
                // initAccs runs before the connection type is set, so ACCS is configured by the
                // time the engine is told to use it.
                initAccs(context, config);
                dpsSetting.setLongLinkConnectionType(DPSConnectionType.CONNECTION_TYPE_ACCS);
                dpsSetting.setFileUploadConnectionType(DPSConnectionType.CONNECTION_TYPE_DINGTALK_FILE);
            } else {
                dpsSetting.setLongLinkConnectionType(DPSConnectionType.CONNECTION_TYPE_BIFROST);
                dpsSetting.setFileUploadConnectionType(DPSConnectionType.CONNECTION_TYPE_DINGTALK_FILE);
            }

            // IM2.0 设置数据路径
            if (!TextUtils.isEmpty(config.dataPath)) {
                // A configured path is created on disk first and then passed to the engine as is.
                FileUtils.createDir(config.dataPath);
                dpsSetting.setDataPath(config.dataPath);
            } else {
                // Fallback path from generateLocalPath; it is set only when non-empty, which
                // happens only for a null context.
                String dataPath = generateLocalPath(context);
                if (!TextUtils.isEmpty(dataPath)) {
                    dpsSetting.setDataPath(dataPath);
                }
            }

            // A null app key is reported by checkNotNull and simply not set on the engine.
            if (Preconditions.checkNotNull(config.appKey, "config.appKey is null") != null) {
                dpsSetting.setAppKey(config.appKey);
            }

            dpsSetting.setAppName(AppUtils.getPackageName(context));
            String sdkVersion = context.getString(R.string.sdk_version);
            // The version sent to the engine joins the app version name and the SDK resource
            // string, for example "5.2.0" and "2.1" give "5.2.0_2.1".
            String appVersion = AppUtils.getVersionName(context) + "_" + sdkVersion;
            // IM2.0 设置 AppVerion， DeviceId， DeviceType， DeviceLocale， OSName， OSVersion
            dpsSetting.setAppVersion(appVersion);
            // Same fallback rule as getDeviceId, so both report the same id for a given config.
            dpsSetting.setDeviceId(TextUtils.isEmpty(config.deviceId) ? Device.getAppUUID() : config.deviceId);
            dpsSetting.setDeviceName(DeviceUtil.getSystemModel());
            dpsSetting.setDeviceType(DeviceUtil.getDeviceBrand());
            dpsSetting.setDeviceLocale(DeviceUtil.getSystemLanguage());
            dpsSetting.setOSName(DeviceUtil.getOSName());
            dpsSetting.setOSVersion(DeviceUtil.getSDKVersionName());
            // The engine gets one auth media host: the configured one, or MediaHost.forEnv for the
            // current env when none is configured.
            if (config.mediaHost != null) {
                dpsSetting.setMediaHost(new ArrayList<DPSMediaHost>() {
                    private static final long serialVersionUID = 6991701885617045684L;

                    {
                        add(new DPSMediaHost(DPSMediaHostType.MEDIA_HOST_TYPE_AUTH, config.mediaHost));
                    }
                });
            } else {
                dpsSetting.setMediaHost(new ArrayList<DPSMediaHost>() {
                    private static final long serialVersionUID = 6991701885617045684L;

                    {
                        add(new DPSMediaHost(DPSMediaHostType.MEDIA_HOST_TYPE_AUTH, MediaHost.forEnv(EIMClient.env)));
                    }
                });
            }

            // Explicit addresses in the config win; otherwise the env decides, for example
            // PRERELEASE picks the PREVIEW long-link and file-upload addresses.
            if (config.longLinkServerAddr != null) {
                dpsSetting.setLonglinkServerAddress(config.longLinkServerAddr);
            } else {
                dpsSetting.setLonglinkServerAddress(LongLinkServerAddr.forEnv(env));
            }
            if (config.fileUploadServerAddr != null) {
                dpsSetting.setFileUploadServerAddress(config.fileUploadServerAddr);
            } else {
                dpsSetting.setFileUploadServerAddress(FileUploadServerAddr.forEnv(env));
            }

            // 设置 log 回调
            DPSEngine.setLogHandler(EIMLogUtil.DEBUG ? DPSLogLevel.DPS_LOG_LEVEL_DEBUG : DPSLogLevel.DPS_LOG_LEVEL_INFO,
                new DPSLogHandler() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override // com.alibaba.dingpaas.base.DPSLogHandler
                    public void onLog(DPSLogLevel level, String log) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "21454")) {
                            ipChange.ipc$dispatch("21454", new Object[]{this, level, log});
                        } else if (TextUtils.isEmpty(log)) {
                        } else {
                            // Messages with a level value above 2 go to the error log under the
                            // tag AIMLog; lower levels go to the info log, and empty messages are
                            // dropped.
                            if (level.getValue() > 2) {
                                LogMsg.buildMsg("AIMLog error " + level.getValue() + log).tag("AIMLog").e().submit();
                                return;
                            }
                            EIMLogUtil.i("AIMLog", log);
                        }
                    }
                });
        }
    }

    private static String generateLocalPath(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22003")) {
            return (String) ipChange.ipc$dispatch("22003", new Object[]{context});
        }
        // Returns an empty string only for a null context; otherwise an EIM_data folder under
        // external files, or under internal files when external storage gives null.
        String dataPath = "";
        if (context != null) {
            File dir = context.getExternalFilesDir(DEFAULT_DATA_DIR_NAME);
            if (dir != null) {
                dataPath = dir.getAbsolutePath();
            } else {
                dataPath = new File(context.getFilesDir(), DEFAULT_DATA_DIR_NAME).getAbsolutePath();
            }
        }
        return dataPath;
    }

    public static long getValidMsgDurationAfterJoin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22041")) {
            return ((Long) ipChange.ipc$dispatch("22041", new Object[0])).longValue();
        }
        // Returns the config's visibleTimeBeforeEntry, or 0 before init has stored a config.
        EIMConfig config = eimConfig;
        if (config != null) {
            return config.visibleTimeBeforeEntry;
        }
        return 0;
    }

    public static long getValidMsgDurationAfterLeave() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22042")) {
            return ((Long) ipChange.ipc$dispatch("22042", new Object[0])).longValue();
        }
        EIMConfig config = eimConfig;
        if (config != null) {
            // Returns visibleTimeBeforeLastMessage from the config, or 0 before init.
            return config.visibleTimeBeforeLastMessage;
        }
        return 0;
    }

    public static String getDeviceId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22028")) {
            return (String) ipChange.ipc$dispatch("22028", new Object[0]);
        } else if (eimConfig == null || TextUtils.isEmpty(eimConfig.deviceId)) {
            return Device.getAppUUID();
        } else {
            return eimConfig.deviceId;
        }
    }

    public static boolean isShowMsgLongClickWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22109")) {
            return ((Boolean) ipChange.ipc$dispatch("22109", new Object[0])).booleanValue();
        }
        EIMConfig config = eimConfig;
        if (config != null) {
            // Defaults to false before init so no long-click window is shown without a config.
            return config.isShowMsgLongClickWindow();
        }
        return false;
    }

    public static void setIM2AuthTokenCallback(final EIMAuthTokenCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22123")) {
            ipChange.ipc$dispatch("22123", new Object[]{callback});
            return;
        }
        // Nothing happens when the callback, the engine or its setting service is null; in that
        // case the engine is not started here either.
        if (callback != null) {
            DPSEngine engine = StatisticUtil.getInstance().getDPSEngine();
            if (engine != null) {
                DPSSettingService settingService = engine.getSettingService();
                if (settingService != null) {
                    // The engine calls this whenever it needs a token; each request is passed to
                    // the app's EIMAuthTokenCallback and its answer is sent back through the
                    // engine's got-callback.
                    settingService.setAuthTokenCallback(new DPSAuthTokenCallback() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override // com.alibaba.dingpaas.base.DPSAuthTokenCallback
                        public void onCallback(DPSUserId dpsUserId, final DPSAuthTokenGotCallback dpsAuthTokenGotCallback, DPSAuthTokenExpiredReason reason) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "21743")) {
                                ipChange.ipc$dispatch("21743", new Object[]{this, dpsUserId, dpsAuthTokenGotCallback, reason});
                                return;
                            }
                            // Tags shared by both metric reports of this request; opentype is
                            // always "1".
                            final HashMap tags = new HashMap<>();
                            tags.put("opentype", "1");
                            // The role tag is the first two characters of a uid longer than three,
                            // for example "ab123" gives "ab", while "abc" gets no role tag.
                            if (!(dpsUserId == null || TextUtils.isEmpty(dpsUserId.getUid()) || dpsUserId.getUid().length() <= 3)) {
                                tags.put("role", dpsUserId.getUid().substring(0, 2));
                            }
                            callback.obtainAuthToken(new EIMUserId(dpsUserId), new EIMAuthResultCallback() {
                                private static transient /* synthetic */ IpChange $ipChange;
                                // Stays 0 when the app never calls onStart, which makes the
                                // reports below leave out the cost value.
                                public long startTime = 0;

                                @Override // me.ele.im.base.user.EIMAuthResultCallback
                                public void onStart(long time) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "21980")) {
                                        ipChange.ipc$dispatch("21980", new Object[]{this, Long.valueOf(time)});
                                        return;
                                    }
                                    this.startTime = time;
                                }

                                @Override // me.ele.im.base.user.EIMAuthResultCallback
                                public void onSuccess(EIMAuthToken eimAuthToken) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "21983")) {
                                        ipChange.ipc$dispatch("21983", new Object[]{this, eimAuthToken});
                                        return;
                                    }
                                    DPSAuthTokenGotCallback gotCallback = dpsAuthTokenGotCallback;
                                    if (!(gotCallback == null || eimAuthToken == null)) {
                                        // The token is passed on only when both the got-callback
                                        // and the token exist; the metric below is sent either
                                        // way.
                                        gotCallback.onSuccess(new DPSAuthToken(eimAuthToken.accessToken, eimAuthToken.refreshToken));
                                    }
                                    Apf2Utils.logCustomAddTags("limoo_login_token", new HashMap<String, Number>() {
                                        {
                                            put("login_fetch_token_status", 1);
                                            // Cost is wall-clock milliseconds since onStart, for
                                            // example onStart at 1000 and success at 1250 reports
                                            // 250.
                                            if (startTime != 0) {
                                                put("login_fetch_token_cost", Long.valueOf(System.currentTimeMillis() - startTime));
                                            }
                                        }
                                    }, tags, new HashMap<String, Object>() {
                                        {
                                            put("detail", "Login fetch token succeed");
                                        }
                                    });
                                }

                                @Override // me.ele.im.base.user.EIMAuthResultCallback
                                public void onFail(final int code, final String msg) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "21976")) {
                                        ipChange.ipc$dispatch("21976", new Object[]{this, Integer.valueOf(code), msg});
                                        return;
                                    }
                                    DPSAuthTokenGotCallback gotCallback = dpsAuthTokenGotCallback;
                                    if (gotCallback != null) {
                                        // The code and message go back to the engine unchanged,
                                        // then are logged at level 6 and reported with status 0.
                                        gotCallback.onFailure(code, msg);
                                    }
                                    LogMsg.buildMsg("obtainAuthToken onFail: code:" + code + ", msg" + msg).tag("AIMLog").level(6).submit();
                                    Apf2Utils.logCustomAddTags("limoo_login_token", new HashMap<String, Number>() {
                                        {
                                            put("login_fetch_token_status", 0);
                                            if (startTime != 0) {
                                                put("login_fetch_token_cost", Long.valueOf(System.currentTimeMillis() - startTime));
                                            }
                                        }
                                    }, tags, new HashMap<String, Object>() {
                                        {
                                            put("detail", "Login fetch token failed");
                                            put("code", code + "");
                                            put("msg", msg);
                                        }
                                    });
                                }
                            });
                        }
                    });
                    try {
                        // The module must be registered before start; a throw from either call is
                        // printed and logged, and the engine then stays unstarted.
                        engine.registerModule(AIMModule.getModuleInfo());
                        // Start results are only logged; checkIM2InitFinished reads the engine's
                        // started state afterwards.
                        engine.start(new DPSEngineStartListener() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            @Override // com.alibaba.dingpaas.base.DPSEngineStartListener
                            public void onSuccess() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "22191")) {
                                    ipChange.ipc$dispatch("22191", new Object[]{this});
                                    return;
                                }
                                EIMLogUtil.d("AIMLog", "start engine success");
                            }

                            @Override // com.alibaba.dingpaas.base.DPSEngineStartListener
                            public void onFailure(DPSError error) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "22188")) {
                                    ipChange.ipc$dispatch("22188", new Object[]{this, error});
                                    return;
                                }
                                LogMsg.buildMsg("AIMLog", "start engine failed").level(6).submit();
                            }
                        });
                    } catch (Throwable th) {
                        th.printStackTrace();
                        LogMsg.buildMsg("AIMModule.getModuleInfo error !").e().submit();
                    }
                }
            }
        }
    }

    private static void initAccs(@NonNull Context context, EIMConfig config) {
        IpChange ipChange = $ipChange;
        // Env value for DtAccsManager below: ONLINE becomes 0, PRERELEASE becomes 2 and DEBUG
        // keeps this 1.
        int accsEnv = 1;
        if (AndroidInstantRuntime.support(ipChange, "22048")) {
            ipChange.ipc$dispatch("22048", new Object[]{context, config});
            return;
        }

        // The network SDK is set up before any ACCS client is created.
        NetworkSdkSetting.init(context);

        // ACCSClient takes ONLINE as 0, PRERELEASE as 1 and DEBUG as 2, the same mapping as
        // setConfigEnv below.
        ACCSClient.setEnvironment(context, getIMEnv() == EIMEnv.ONLINE ? 0 : getIMEnv() == EIMEnv.PRERELEASE ? 1 : 2);
        AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
        // The environment is already set when a null config returns here, but no client is built
        // or bound.
        if (config == null) {
            return;
        }
        builder.setAppKey(config.accsAppKey).setAppSecret(config.accsAppSecret).setConfigEnv(getIMEnv() == EIMEnv.ONLINE ? 0 : getIMEnv() == EIMEnv.PRERELEASE ? 1 : 2).setTag("default");
        try {
            ACCSClient.init(context, builder.build());
            ACCSClient client = null;
            try {
                // A failed lookup is logged and leaves client null, which skips binding but still
                // runs TaobaoRegister.
                client = ACCSClient.getAccsClient("default");
            } catch (AccsException e) {
                e.printStackTrace();
                LogMsg.buildMsg("initAccs", e).e().submit();
            }
            if (client != null) {
                // The receiver only answers service lookups from SERVICES; its bind, data and send
                // callbacks do no work of their own.
                client.bindApp("", new IAppReceiver() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override // com.taobao.accs.IAppReceiver
                    public String getService(String service) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22735")) {
                            return (String) ipChange.ipc$dispatch("22735", new Object[]{this, service});
                        }
                        // Returns null for any service id other than the one key put into
                        // SERVICES.
                        return (String) EIMClient.SERVICES.get(service);
                    }

                    @Override // com.taobao.accs.IAppReceiver
                    public Map<String, String> getAllServices() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22733")) {
                            return (Map) ipChange.ipc$dispatch("22733", new Object[]{this});
                        }
                        return EIMClient.SERVICES;
                    }

                    @Override // com.taobao.accs.IAppReceiver
                    public void onBindApp(int code) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22737")) {
                            ipChange.ipc$dispatch("22737", new Object[]{this, Integer.valueOf(code)});
                        }
                    }

                    @Override // com.taobao.accs.IAppReceiver
                    public void onBindUser(String user, int code) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22740")) {
                            ipChange.ipc$dispatch("22740", new Object[]{this, user, Integer.valueOf(code)});
                        }
                    }

                    @Override // com.taobao.accs.IAppReceiver
                    public void onData(String userId, String appkey, byte[] data) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22742")) {
                            ipChange.ipc$dispatch("22742", new Object[]{this, userId, appkey, data});
                        }
                    }

                    @Override
                    public void onSendData(String key, int code) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22744")) {
                            ipChange.ipc$dispatch("22744", new Object[]{this, key, Integer.valueOf(code)});
                        }
                    }

                    @Override // com.taobao.accs.IAppReceiver
                    public void onUnbindApp(int code) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22746")) {
                            ipChange.ipc$dispatch("22746", new Object[]{this, Integer.valueOf(code)});
                        }
                    }

                    @Override // com.taobao.accs.IAppReceiver
                    public void onUnbindUser(int code) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22748")) {
                            ipChange.ipc$dispatch("22748", new Object[]{this, Integer.valueOf(code)});
                        }
                    }
                });
            }
            // Registers under the same "default" tag and app key and secret as the client built
            // above.
            TaobaoRegister.register(context, "default", config.accsAppKey, config.accsAppSecret, "", new IRegister() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // com.taobao.agoo.IRegister
                public void onFailure(String s, String s1) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "21974")) {
                        ipChange.ipc$dispatch("21974", new Object[]{this, s, s1});
                    }
                }

                @Override // com.taobao.agoo.IRegister
                public void onSuccess(String deviceToken) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "21975")) {
                        ipChange.ipc$dispatch("21975", new Object[]{this, deviceToken});
                    }
                }
            });
        } catch (AccsException e) {
            // An AccsException from init or register is only printed, and the DtAccsManager setup
            // below still runs.
            e.printStackTrace();
        }

        DtAccsManager accsManager = DtAccsManager.getInstance();
        if (getIMEnv() == EIMEnv.ONLINE) {
            accsEnv = 0;
        } else if (getIMEnv() == EIMEnv.PRERELEASE) {
            accsEnv = 2;
        }
        accsManager.setEnv(accsEnv);
        // Routes DtAccsManager logging into EIMLogUtil at the matching level; the value 2 is
        // passed to setLogger as given.
        DtAccsManager.getInstance().setLogger(new Logger() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // com.alibaba.dingtalk.accs.Logger
            public void d(String tag, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22845")) {
                    ipChange.ipc$dispatch("22845", new Object[]{this, tag, msg});
                } else {
                    EIMLogUtil.d(tag, msg);
                }
            }

            @Override // com.alibaba.dingtalk.accs.Logger
            public void i(String tag, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22848")) {
                    ipChange.ipc$dispatch("22848", new Object[]{this, tag, msg});
                } else {
                    EIMLogUtil.i(tag, msg);
                }
            }

            @Override // com.alibaba.dingtalk.accs.Logger
            public void w(String tag, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22849")) {
                    ipChange.ipc$dispatch("22849", new Object[]{this, tag, msg});
                } else {
                    EIMLogUtil.w(tag, msg);
                }
            }

            @Override // com.alibaba.dingtalk.accs.Logger
            public void e(String tag, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22846")) {
                    ipChange.ipc$dispatch("22846", new Object[]{this, tag, msg});
                } else {
                    EIMLogUtil.e(tag, msg);
                }
            }
        }, 2);
        // Uses "accs-impaas" when the config has no service id.
        DtAccsManager.getInstance().init(context, config.accsServiceId == null ? "accs-impaas" : config.accsServiceId);
    }

    public static EIMConfig getEimConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22035")) {
            return (EIMConfig) ipChange.ipc$dispatch("22035", new Object[0]);
        }
        return eimConfig;
    }

    public static EIMUserId getCurrentIM2UserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22017")) {
            return (EIMUserId) ipChange.ipc$dispatch("22017", new Object[0]);
        }
        // The current user comes from EIMUserManager, not from the engine's user list.
        return EIMUserManager.INT().getCurrentEIMUserId();
    }

    public static String getCurrentUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22020")) {
            return (String) ipChange.ipc$dispatch("22020", new Object[0]);
        } else if (EIMUserManager.INT().getCurrentEIMUserId() == null) {
            return "";
        } else {
            return EIMUserManager.INT().getCurrentEIMUserId().getUid();
        }
    }

    public static String getEIMUserIdFromRole(String role) {
        IpChange ipChange = $ipChange;
        String userId = "";
        if (AndroidInstantRuntime.support(ipChange, "22030")) {
            return (String) ipChange.ipc$dispatch("22030", new Object[]{role});
        } else if (TextUtils.isEmpty(role)) {
            return "";
        } else {
            // Returns the first engine user whose uid starts with role, for example role "ab"
            // matches "ab123" before "ab456" if that is the list order; no match or empty role
            // gives "".
            List<EIMUserId> eimUserIds = getEIMUserIds();
            if (eimUserIds != null && eimUserIds.size() != 0) {
                Iterator<EIMUserId> it = eimUserIds.iterator();
                while (true) {
                    if (it.hasNext()) {
                        EIMUserId eimUserId = it.next();
                        if (eimUserId != null && !TextUtils.isEmpty(eimUserId.getUid()) && eimUserId.getUid().startsWith(role)) {
                            userId = eimUserId.getUid();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            return userId;
        }
    }

    public static String getEIMUserIdFromSuffixId(String suffixUserId) {
        IpChange ipChange = $ipChange;
        String userId = "";
        if (AndroidInstantRuntime.support(ipChange, "22032")) {
            return (String) ipChange.ipc$dispatch("22032", new Object[]{suffixUserId});
        } else if (TextUtils.isEmpty(suffixUserId)) {
            return "";
        } else {
            List<EIMUserId> eimUserIds = getEIMUserIds();
            if (eimUserIds != null && eimUserIds.size() != 0) {
                Iterator<EIMUserId> it = eimUserIds.iterator();
                while (true) {
                    if (it.hasNext()) {
                        EIMUserId eimUserId = it.next();
                        // Same search as getEIMUserIdFromRole but on the end of the uid, for
                        // example suffix "123" matches "ab123".
                        if (eimUserId != null && !TextUtils.isEmpty(eimUserId.getUid()) && eimUserId.getUid().endsWith(suffixUserId)) {
                            userId = eimUserId.getUid();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            return userId;
        }
    }

    public static String getCurrentRoleType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22018")) {
            return (String) ipChange.ipc$dispatch("22018", new Object[0]);
        } else if (EIMUserManager.INT().getCurrentEIMUserId() == null) {
            return "";
        } else {
            String uid = EIMUserManager.INT().getCurrentEIMUserId().getUid();
            // Returns the first two characters of the current uid, but only when it is longer than
            // two, for example "ab1" gives "ab" and "ab" gives "".
            if (TextUtils.isEmpty(uid) || uid.length() <= 2) {
                return "";
            }
            return uid.substring(0, 2);
        }
    }

    public static DPSManager getDPSManager(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22023")) {
            return (DPSManager) ipChange.ipc$dispatch("22023", new Object[]{userId});
        }
        // Null when the engine is missing or the user id is not one of the engine's users.
        DPSEngine engine = StatisticUtil.getInstance().getDPSEngine();
        DPSUserId dpsUserId = getDPSUserId(userId);
        if (engine == null || dpsUserId == null) {
            return null;
        }
        return engine.getDPSManager(dpsUserId);
    }

    public static List<EIMUserId> getEIMUserIds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22034")) {
            return (List) ipChange.ipc$dispatch("22034", new Object[0]);
        }
        // The result is never null; it is empty when there is no engine or the engine reports no
        // users.
        List<EIMUserId> userIds = new ArrayList<>();
        DPSEngine engine = StatisticUtil.getInstance().getDPSEngine();
        if (engine != null) {
            ArrayList<DPSUserId> dpsUserIds = engine.getUserIds();
            if (dpsUserIds == null || dpsUserIds.size() == 0) {
                return userIds;
            }
            Iterator<DPSUserId> it = dpsUserIds.iterator();
            while (it.hasNext()) {
                userIds.add(new EIMUserId(it.next()));
            }
        }
        return userIds;
    }

    public static DPSUserId getDPSUserId(String userId) {
        DPSUserId dpsUserId;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22026")) {
            return (DPSUserId) ipChange.ipc$dispatch("22026", new Object[]{userId});
        } else if (TextUtils.isEmpty(userId)) {
            return null;
        } else {
            DPSEngine engine = StatisticUtil.getInstance().getDPSEngine();
            if (engine == null) {
                return null;
            }
            ArrayList<DPSUserId> userIds = engine.getUserIds();
            if (userIds == null || userIds.size() == 0) {
                return null;
            }
            Iterator<DPSUserId> it = userIds.iterator();
            while (true) {
                if (it.hasNext()) {
                    DPSUserId candidate = it.next();
                    // Exact uid match; an empty userId, a missing engine or no match all give
                    // null.
                    if (candidate != null && !TextUtils.isEmpty(candidate.uid) && candidate.uid.equals(userId)) {
                        dpsUserId = candidate;
                        break;
                    }
                } else {
                    dpsUserId = null;
                    break;
                }
            }
            return dpsUserId;
        }
    }

    public static AIMModule getAIMModule(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22006")) {
            return (AIMModule) ipChange.ipc$dispatch("22006", new Object[]{userId});
        }
        // The module is looked up only for a user the engine already knows.
        DPSUserId dpsUserId = getDPSUserId(userId);
        if (dpsUserId == null) {
            return null;
        }
        return AIMModule.getModuleInstance(dpsUserId);
    }

    public static AIMModule getCurrentAIMModule() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22014")) {
            return (AIMModule) ipChange.ipc$dispatch("22014", new Object[0]);
        }
        DPSEngine engine = StatisticUtil.getInstance().getDPSEngine();
        EIMUserId curIMUserId = getCurrentIM2UserId();
        // Logs the current user, or the text "null", and returns null when the engine, the user or
        // its engine id is missing.
        if (engine == null || curIMUserId == null || curIMUserId.aimUserId == null) {
            String str = TAG;
            StringBuilder append = new StringBuilder().append("getCurrentAIMManager fail, currentUserId= ");
            Object obj = "null";
            if (curIMUserId != null) {
                obj = curIMUserId.toString();
            }
            EIMLogUtil.i(str, append.append(obj).toString());
            return null;
        }
        return AIMModule.getModuleInstance(curIMUserId.aimUserId);
    }

    /**
     * @return 初始化是否完成
     */
    public static boolean checkInitFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21999")) {
            return ((Boolean) ipChange.ipc$dispatch("21999", new Object[0])).booleanValue();
        }
        // Only the IM2 engine state is checked.
        return checkIM2InitFinished();
    }

    public static boolean checkIM2InitFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21996")) {
            return ((Boolean) ipChange.ipc$dispatch("21996", new Object[0])).booleanValue();
        }
        DPSEngine dpsEngine = StatisticUtil.getInstance().getDPSEngine();
        if (dpsEngine != null) {
            // True once the engine has started, which in this class is requested by
            // setIM2AuthTokenCallback and onStartedEnterForeground.
            return dpsEngine.isStarted();
        }
        return false;
    }

    public static void onAppEnterBackground() {
        DPSEngine dpsEngine;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22111")) {
            ipChange.ipc$dispatch("22111", new Object[0]);
        } else if ((dpsEngine = StatisticUtil.getInstance().getDPSEngine()) != null) {
            dpsEngine.onAppDidEnterBackground();
        }
    }

    public static void onAppEnterForeground() {
        DPSEngine dpsEngine;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22115")) {
            ipChange.ipc$dispatch("22115", new Object[0]);
        } else if ((dpsEngine = StatisticUtil.getInstance().getDPSEngine()) != null) {
            dpsEngine.onAppWillEnterForeground();
        }
    }

    public static void onStartedEnterForeground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22119")) {
            ipChange.ipc$dispatch("22119", new Object[0]);
            return;
        }
        EIMLogUtil.i("eimsdk", "onStartedEnterForeground");
        // Starts the engine again and sends the foreground notice only after that start succeeds;
        // a failure is only logged.
        DPSEngine dpsEngine = StatisticUtil.getInstance().getDPSEngine();
        if (dpsEngine != null) {
            dpsEngine.start(new DPSEngineStartListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // com.alibaba.dingpaas.base.DPSEngineStartListener
                public void onSuccess() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "21858")) {
                        ipChange.ipc$dispatch("21858", new Object[]{this});
                        return;
                    }
                    EIMLogUtil.i("eimsdk", "engine.start.onSuccess");
                    EIMClient.onAppEnterForeground();
                }

                @Override // com.alibaba.dingpaas.base.DPSEngineStartListener
                public void onFailure(DPSError error) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "21855")) {
                        ipChange.ipc$dispatch("21855", new Object[]{this, error});
                        return;
                    }
                    EIMLogUtil.i("eimsdk", "engine.start.error: " + error.toString());
                }
            });
        }
    }

    // ***************************************IM2.0 服务接口****************************************

    public static EIMConnectService getIM2ConnectService() throws SDKNotInitException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22036")) {
            return (EIMConnectService) ipChange.ipc$dispatch("22036", new Object[0]);
        }
        // These service getters hand back what EIMState holds, so they depend on a successful
        // init.
        return EIMState.getInstance().getIM2ConnectService();
    }

    public static EIMMsgService getMessageService() throws SDKNotInitException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22039")) {
            return (EIMMsgService) ipChange.ipc$dispatch("22039", new Object[0]);
        }
        return EIMState.getInstance().getMessageService();
    }

    public static EIMSearchService getSearchService() throws SDKNotInitException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22040")) {
            return (EIMSearchService) ipChange.ipc$dispatch("22040", new Object[0]);
        }
        return EIMState.getInstance().getSearchService();
    }

    public static EIMConversationService getConversationService() throws SDKNotInitException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22011")) {
            return (EIMConversationService) ipChange.ipc$dispatch("22011", new Object[0]);
        }
        return EIMState.getInstance().getConversationService();
    }

    public static void enableDebug() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22001")) {
            ipChange.ipc$dispatch("22001", new Object[0]);
            return;
        }
        // Must run before init to matter there: it makes a missing onlineConfig throw and raises
        // the native log level to debug.
        EIMLogUtil.DEBUG = true;
    }

    public static boolean isLogin(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22105")) {
            return ((Boolean) ipChange.ipc$dispatch("22105", new Object[]{userId})).booleanValue();
        }
        // Any failure in the lookup or the auth service is treated as not logged in.
        try {
            DPSManager dps = getDPSManager(userId);
            if (dps == null || dps.getAuthService() == null) {
                return false;
            }
            return dps.getAuthService().isLocalLogin();
        } catch (Exception e) {
            return false;
        }
    }
}
