/*
 * Sets up the app's network stack and then serves gateway and xtop requests through one shared
 * client. initGlobalConfig pushes switches, whitelists and timeouts from the two registered config
 * sources into AwcnConfig, NetworkConfigCenter and SwitchConfig, and starts session and DNS
 * warm-up on a background pool. initPizzaOnce sets NetworkGlobalConfig and then lazily builds the
 * static RestClient, which createPizzaClient also wraps in an XtopClient that it registers with
 * the web view plugin. Every request method calls initPizzaOnce first, so callers do not have to
 * call init themselves. Each AtomicInteger flag turns to 1 only after its whole routine returns,
 * so a routine that throws midway runs again on the next call.
 */
package me.ele.base.network;

import android.app.Application;

import androidx.annotation.NonNull;

import anet.channel.AwcnConfig;
import anet.channel.thread.ThreadPoolExecutorFactory;

import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.interceptor.InterceptorManager;

import com.ali.alihadeviceevaluator.AliHardware;
import com.ralrolia.android.econfig.EConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.network.RestClient;
import me.ele.android.network.allinone.NetworkSdk;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.EnvMode;
import me.ele.android.network.http.Holder;
import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.plugin.batch.segment.SegmentModel;
import me.ele.android.network.plugin.batch.segment.SegmentDeserializer;
import me.ele.android.network.plugin.converter.gson.GsonConverterFactory;
import me.ele.android.network.util.StringUtils2;
import me.ele.android.network.xtop.XtopCallback;
import me.ele.android.network.xtop.XtopClient;
import me.ele.android.network.xtop.XtopRequest;
import me.ele.android.network.xtop.XtopResponse;
import me.ele.android.network.xtop.XtopWvPlugin;
import me.ele.android.network.xtop.proxy.XtopProxyFactory;
import me.ele.base.AppCookieManager;
import me.ele.base.BaseApplication;
import me.ele.base.ChannelInfo;
import me.ele.base.NetworkCookieJar;
import me.ele.base.http.HttpConfig;
import me.ele.base.http.NetworkDiagnosis;
import me.ele.base.http.mtop.NetworkDiagnosisInterceptor;
import me.ele.base.utils.AppUtils2;

import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.protocol.converter.impl.LocationWhitelist;

public final class NetService {

    private static final String TAG = "NetService";

    /**
     * INSTANCE exists only to reach the instance request methods; all state below is static and
     * shared by every caller.
     */
    private static final NetService INSTANCE = new NetService();
    /**
     * Fallback Application taken from BaseApplication.get() at class load, used by the request
     * methods and by createPizzaClient when it is passed null.
     */
    private static final Application application = BaseApplication.get();
    /**
     * 0 means not yet initialized and 1 means done; the flag is read before the work and set after
     * it, so it skips repeat calls but is not held while the work runs.
     */
    private final static AtomicInteger pizzaInitialized = new AtomicInteger(0);
    private final static AtomicInteger networkInitialized = new AtomicInteger(0);

    /**
     * Both clients are created together inside createPizzaClient; pizzaClient can also be replaced
     * through setPizzaClient.
     */
    private static RestClient pizzaClient;
    private static XtopClient xtopClient;


    public static NetService getInstance() {
        return INSTANCE;
    }

    /**
     * Global network config and pizza init
     */
    public void init(@NonNull Application application) {
        // Global config runs first so that logging, interceptors and switches are in place before
        // the client is built.
        initGlobalConfig(application);
        initPizzaOnce(application);
    }

    /**
     * Reads the OkHttp switch (default on) and the host whitelist (default every host) on each
     * call; no init flag guards it, so calling it again reapplies the current config.
     */
    public static void initOkHttp() {
        KeepAliveInitializer.ignite(BaseApplication.get());
        boolean okHttpEnable = NetworkConfigManager.getBooleanConfig("okhttp_enable", true);
        String hostWhiteList = NetworkConfigManager.getStringConfig("okhttp_host_white_list", "[\"*\"]");
        AwcnConfig.setOkHttpEnable(okHttpEnable);
        AwcnConfig.setOkhttpHostWhiteList(hostWhiteList);
    }


    /**
     * Global network config init
     */
    public static void initGlobalConfig(@NonNull Application application) {
        // Runs on every call, before the guard, so keep-alive setup is reached even when global
        // config is already done.
        KeepAliveInitializer.ignite(application);

        int code = networkInitialized.get();
        if (code != 0) {
            return;
        }

        NetworkLog.warn(TAG, "global config init");
        NetworkLog.setLogger(new NetworkLogger.NetworkLogAdapter());
        NetworkLog.setLogger(new NetworkLogger.NetworkStatsReporter());
        InterceptorManager.addInterceptor(new NetworkDiagnosisInterceptor());

        // 注册easy config，支持可通过easy config实时配置命令
        NetworkConfigListener networkConfigListener = new NetworkConfigListener();
        EConfig.instance().registerListener(new String[]{"android_network"}, networkConfigListener, true);

        // 注册orange，支持orange cd命令配置
        NetworkConfigManager listener = new NetworkConfigManager();
        OrangeConfig.getInstance().registerListener(new String[]{"android_network"}, listener, true);

        // Keys read through NetworkConfigListener come from the source registered with EConfig,
        // and keys read through NetworkConfigManager come from the one registered with
        // OrangeConfig; both registrations happen above, before these reads.
        boolean cookieOptEnable = NetworkConfigListener.getBooleanConfig("network_cookie_opt_enable", true);
        AwcnConfig.setCookieOptEnable(cookieOptEnable);

        boolean useAlscAmdcDomain = NetworkConfigListener.getBooleanConfig("network_use_alsc_amdc_domain", true);
        AwcnConfig.setUseAlscAmdcDomain(useAlscAmdcDomain);

        boolean isNetDetectEnable = NetworkConfigManager.getBooleanConfig("network_detect_enable", true);
        String diagnoseWhiteList = NetworkConfigManager.getStringConfig("diagnosis_host_whitelist", "");
        boolean enableGetSessionAsync = NetworkConfigManager.getBooleanConfig("get_session_async_enable", false);
        long mDelayComplexConnect = NetworkConfigManager.getLongConfig("network_delay_complex_connect", 250L);
        String mComplexConnectWhiteList = NetworkConfigManager.getStringConfig("network_complex_connect_white_list", "[\"*\"]");
        boolean multiReadEnable = NetworkConfigManager.getBooleanConfig("response_buffer_enable", true);
        boolean http3Enable = NetworkConfigManager.getBooleanConfig("quic_enable", true);
        boolean enableGetSessionAsyncFromEasyConfig = NetworkConfigListener.getBooleanConfig("use_easy_config_override_orange_switch", true);
        // When the easy-config override flag is on (its default), async session fetching is forced
        // off whatever the orange value says; only when the flag is off does the orange key
        // get_session_async_enable decide.
        NetworkConfigCenter.setGetSessionAsyncEnable(enableGetSessionAsyncFromEasyConfig ? false : enableGetSessionAsync);
        AwcnConfig.setHttp3Enable(http3Enable);

        //set long_link_timeout
        long mLongLinkTimeout = NetworkConfigListener.getLongConfig("network_long_link_timeout", 500L);
        NetworkLog.info(TAG, "EasyConfig: longLinkTimeout = " + mLongLinkTimeout);
        // 如果不等于默认值，说明配置了easy config，以easy config为准，否则retry from orange
        if (mLongLinkTimeout == 500) {
            mLongLinkTimeout = NetworkConfigManager.getLongConfig("network_long_link_timeout", 500L);
        }
        // The 500 ms ceiling applies only while the easy-config override flag is on; lower values
        // pass through unchanged.
        if (enableGetSessionAsyncFromEasyConfig && mLongLinkTimeout > 500) {
            mLongLinkTimeout = 500;
        }
        //全局开启 session 降级逻辑
        AwcnConfig.setLongLinkTimeout(mLongLinkTimeout);
        NetworkConfigCenter.setSessionFastTimeoutEnable(true);
        // The same timeout, narrowed to int, also sets the session connect wait time, so both
        // limits move together.
        NetworkConfigCenter.setSessionConnectWaitTime((int) mLongLinkTimeout);

        int mStrategyExpiredPeriod = NetworkConfigManager.getIntConfig("network_amdc_strategy_expired_period", 2);
        AwcnConfig.setAmdcStrategyExpiredPeriod(mStrategyExpiredPeriod);

        boolean forceKeepSessionUseHttps = NetworkConfigListener.getBooleanConfig("network_force_keep_alive_session_use_https", false);
        AwcnConfig.setForceKeepAliveSessionUseHttps(forceKeepSessionUseHttps);

        boolean spdyOfflineEnable = NetworkConfigManager.getBooleanConfig("network_enable_spdy_offline", true);
        AwcnConfig.setSpdyOfflineEnable(spdyOfflineEnable);

        boolean sessionFailOptOpened = NetworkConfigManager.getBooleanConfig("network_enable_session_fail_opt_opened", false);
        AwcnConfig.setSessionFailOptOpened(sessionFailOptOpened);

        String http3WhiteList = NetworkConfigListener.getStringConfig("network_1rtt_http3_whitelist", "");
        AwcnConfig.set1RttHttp3WhiteList(http3WhiteList);

        String detectHostWhiteList = NetworkConfigListener.getStringConfig("network_detect_host_whitelist", "");
        AwcnConfig.setDetectHostWhiteList(detectHostWhiteList);

        // 白名单
        LocationWhitelist.getInstance().setApis(NetworkConfigManager.getMtopHeaderWhitelist());
        // MTOP http检测之前，先初始化httpdns新接口的检测的白名单
        MtopInitializer.initHttpDetectWhiteList();
        // 统一域名分发
        MtopInitializer.addDispatcherHosts();
        // 预建联
        ThreadPoolExecutorFactory.submitBackupTask(new Runnable() {
            @Override
            public void run() {
                // 是否开启减少预设域名 easyconfig 配置
                boolean isDecreasePresetDomain = NetworkConfigListener.getBooleanConfig("network_decrease_preset_domain", false);
                // 1. session预建联
                if (isDecreasePresetDomain) {
                    // The decrease switch limits the work to the guide hosts; otherwise every
                    // preset session is opened and every alternate host is pre-resolved.
                    NetworkSessionHelper.presetGuideSessions();
                } else {
                    NetworkSessionHelper.presetAllSessions();
                }
                // 2. httpdns dns缓存及异步预解析
                if (isDecreasePresetDomain) {
                    MtopInitializer.presetDnsForGuideHost();
                } else {
                    MtopInitializer.presetDnsForAlternateHosts();
                }
            }
        });

        // 新版HTTP状态判定
        boolean newShouldRefreshEnable = NetworkConfigListener.getBooleanConfig("enable_fast_ban_static_strategy", false);
        AwcnConfig.setNewShouldRefreshEnable(newShouldRefreshEnable);

        // 是否开启故障监控检测
        AwcnConfig.setNetworkDetectEnable(isNetDetectEnable);
        // A blank whitelist leaves the exception detect URL as the library already has it.
        if (StringUtils2.isNotBlank(diagnoseWhiteList)) {
            AwcnConfig.setExceptionDetectUrl(diagnoseWhiteList);
        }

        // These three read their own keys, and each can also be called on its own later to reapply
        // config.
        initVirtualThread();
        initDecompress();
        initSimpleLink();

        //监听 awcn 质量变化
        NetworkDiagnosis.getInstance().registerStatusListener();

        //设置 api 发起连接延时时间参数
        AwcnConfig.setComplexConnectDelayTime(mDelayComplexConnect);
        AwcnConfig.setComplexConnectWhiteList(mComplexConnectWhiteList);

        // 是否重定向 okhttp ResponseBody
        NetworkConfigCenter.setResponseBufferEnable(multiReadEnable);
        // IPv6 优化
        AwcnConfig.setIpv6RateOptimizeEnable(true);
        // multi path
        NetworkSessionHelper.applyMultiPathConfig();

        //是否允许 AnetworkSdk 拦截所有方法
        boolean allowAllMethod = NetworkConfigListener.getBooleanConfig("network_use_anet_support_all_method", false);
        AwcnConfig.setUseNetworkSdkSupportAllMethod(allowAllMethod);

        //ease config: url、上下游、网络质量
        String lowLatencyConfig = NetworkConfigListener.getStringConfig("network_low_latency_whitelist",
                "{\"url\":[\"gateway.example/gw/mtop.alsc.waimai.store.detail.body.query\",\"gateway.example/gw/mtop.alsc.waimai.store.detail.head.query\"],\"mncBlack\":[\"\"],\"ping\":[\"200\"]}");
        // The default is a JSON object with a url list, an mncBlack list and a ping list; it is
        // used only when the key is absent.
        AwcnConfig.setAllowFullLowLatencyUrlWhiteList(lowLatencyConfig);

        //ease config: 弱网AB实验开关
        AwcnConfig.setAllowNetLowLatencyABEnable(NetworkConfigListener.getBooleanConfig("network_low_latency_optimize", false));

        initSpeedThresholds();

        // Logs the hardware device score for diagnosis only; the value is not used here.
        NetworkLog.warn(TAG, "deviceScore = " + AliHardware.getDeviceScore());

        // Moves the flag from the value read at the start (0) to 1, which marks init as done only
        // after every step above has returned.
        networkInitialized.compareAndSet(code, 1);
    }

    /**
     * 初始化弱网/良好网络判定速率阈值
     * <p>
     * 弱网速度阈值默认100
     * 良好网络速度阈值默认1250
     * 速度回调间隔阈值默认5秒
     */
    public static void initSpeedThresholds() {
        // Defaults are 1250 for good network, 100 for poor network and 5000 ms between quality
        // callbacks.
        double robustSpeedThreshold = NetworkConfigListener.getDoubleConfig("network_robust_speed_threshold", 1250.0D);
        double poorSpeedThreshold = NetworkConfigListener.getDoubleConfig("network_poor_speed_threshold", 100.0D);
        long qualityNotifyMinInterval = NetworkConfigListener.getLongConfig("network_quality_notify_min_interval", 5000L);
        AwcnConfig.setRobustSpeedThreshold(robustSpeedThreshold);
        AwcnConfig.setPoorSpeedThreshold(poorSpeedThreshold);
        AwcnConfig.setQualityNotifyMinInterval(qualityNotifyMinInterval);
    }

    public static void initVirtualThread() {
        // Off unless the easy-config key turns it on.
        boolean useVirtualThread = NetworkConfigListener.getBooleanConfig("network_use_virtual_thread", false);
        AwcnConfig.setUseVirtualThread(useVirtualThread);
    }

    public static void initDecompress() {
        //是否开启解压
        boolean decompressEnable = NetworkConfigManager.getBooleanConfig("decompress_opened_enable", true);

        //是否开启流式解压
        boolean zstdDecompressEnable = NetworkConfigManager.getBooleanConfig("zstd_stream_decompress_opened_session", true);

        //是否开启在link层统一压缩
        boolean uplinkCompressEnable = NetworkConfigManager.getBooleanConfig("uplink_encode_opened_session", true);

        //上行能压缩的白名单host
        String uplinkCompressHostWhiteList = NetworkConfigManager.getStringConfig("network_uplink_compress_host_white_list", "");

        //上行能压缩的白名单URL
        String uplinkCompressUrlWhiteList = NetworkConfigManager.getStringConfig("network_uplink_compress_url_white_list", "");

        // With no config, decompression, zstd stream decompression and uplink encoding are on, and
        // the uplink host and URL whitelists are empty.
        AwcnConfig.setDecompressOpened(decompressEnable);
        AwcnConfig.setZstdStreamDecompressOpened(zstdDecompressEnable);
        AwcnConfig.setUplinkEncodeOpened(uplinkCompressEnable);
        AwcnConfig.setUplinkEncodeHostWhiteList(uplinkCompressHostWhiteList);
        AwcnConfig.setUplinkEncodeUrlWhiteList(uplinkCompressUrlWhiteList);
    }

    public static void initSimpleLink() {
        boolean enableSimpleLink = NetworkConfigListener.getBooleanConfig("enable_mtop_simple_link", false);
        NetworkLog.info(TAG, "EasyConfig: " + enableSimpleLink);
        // Passes the easy-config switch, off by default, into the mtopsdk SwitchConfig singleton.
        SwitchConfig.getInstance().setEnableSimpleLink(enableSimpleLink);
    }

    public static void initPizza(Application application) {

        String appKey = AppUtils2.getAppKey();
        // Production builds use EnvMode.ONLINE, and all other builds use PREPARE.
        EnvMode envMode = AppUtils2.isProduction() ? EnvMode.ONLINE : EnvMode.PREPARE;
        NetworkConfigProvider configProvider = new NetworkConfigProvider();
        NetworkSecondaryConfigProvider paramProvider = new NetworkSecondaryConfigProvider();

        // Global config must be set before the client is built, because initPizzaOnce calls this
        // first and the builder runs afterwards.
        NetworkGlobalConfig.init(application, appKey, "demoapp", envMode, configProvider, new NetworkLogger());
        NetworkGlobalConfig.setParamProvider(paramProvider);

        NetworkLog.warn(TAG, "pizza global config");
    }

    public static void initPizzaOnce(@NonNull Application application) {
        // Same guard pattern as initGlobalConfig, with its own flag.
        int code = pizzaInitialized.get();
        if (code != 0) {
            return;
        }

        initPizza(application);

        NetworkLog.warn(TAG, "pizza init");
        // If a client already exists, createPizzaClient returns it unchanged, and the flag is
        // still set to 1 afterwards.
        pizzaClient = createPizzaClient(application);
        pizzaInitialized.compareAndSet(code, 1);
    }

    public static RestClient createPizzaClient(Application application) {
        // A client is only built when none exists, so a client supplied through setPizzaClient is
        // returned as it is and this branch, including the xtop setup, is skipped.
        if (pizzaClient == null) {
            if (application == null) {
                // A null argument falls back to the Application captured at class load.
                application = NetService.application;
            }

            // Converter options are set on NetworkSdk before the builder runs. The client built
            // below carries the SegmentModel-aware Gson, unless getGson fell back to a plain
            // Gson.
            NetworkSdk.setResponseConverter(GsonConverterFactory.create(getGson()));

            String appKey = HttpConfig.getBaseUrl();
            String deviceId = ChannelInfo.getChannel(application);

            UserModeProvider authenticator = UserModeProvider.getInstance();
            NetworkLogger2 protocolType = new NetworkLogger2();
            // Two-stage build: NetworkSdkBuilder produces a base client, and newBuilder on it adds
            // the two fixed headers, the cookie jar, the resolver holder, the header provider and
            // the connection factory before the final build.
            pizzaClient = new NetworkSdk.NetworkSdkBuilder().setContext(application).setBizId(appKey).setAppKey(deviceId).setRequestMode(authenticator).setProtocolType(protocolType).build()
                    .newBuilder()
                    .header("X-Jarvis-Load", "1")
                    .header("f-refer", "pizza")
                    .appKey(AppUtils2.getUserAgent())
                    .executionMode(new NetworkCookieJar(AppCookieManager.getInstance()))
                    .dnsResolver(new Holder(true, new LoginHelper()))
                    .headerProvider(TrafficHeaderProvider.getInstance())
                    .connectionFactory(LoginManager.getInstance())
                    .build();


            // The XtopClient is built on top of pizzaClient and handed to XtopWvPlugin before
            // register is called, so the plugin already has a client when it is registered.
            xtopClient = new XtopClient.Builder().setHost("service.example").setConfig(pizzaClient).build();
            XtopWvPlugin.setXtop(xtopClient);
            XtopWvPlugin.register();

            // These lines only log in debuggable builds, and nothing else depends on them.
            if (NetworkLog.isDebuggable()) {
                NetworkLog.info(TAG, "SSLEnabled => " + NetworkConfigCenter.isSSLEnabled());
                NetworkLog.info(TAG, "SpdyEnabled => " + NetworkConfigCenter.isSpdyEnabled());
            }
        }
        return pizzaClient;
    }

    /**
     * If building with the SegmentModel deserializer throws, a plain Gson is returned, and batch
     * responses then get no custom handling.
     */
    public static Gson getGson() {
        // Registering for the type hierarchy sends SegmentModel and every subclass of it through
        // SegmentDeserializer.
        try {
            return new GsonBuilder()
                    .registerTypeHierarchyAdapter(SegmentModel.class, new SegmentDeserializer())
                    .create();
        } catch (Throwable ignore) {
        }
        return new GsonBuilder().create();
    }


    /**
     * Replaces the shared client for every later request; xtopClient is left as it was.
     */
    public static void setPizzaClient(RestClient pizzaClient) {
        NetService.pizzaClient = pizzaClient;
    }

    /**
     * Returns the second field of the result of execute, cast unchecked to T, so a type that does
     * not match responsePojoClzType only fails where the caller uses the value; NetworkException
     * propagates to the caller.
     */
    public <T> T requestSync(GatewayRequest request, Type responsePojoClzType) throws NetworkException {
        NetService.initPizzaOnce(application);
        // Every request method follows this order: initPizzaOnce, then createPizzaClient, which
        // returns the existing client once one is built.
        RestClient pizza = NetService.createPizzaClient(application);
        return (T) pizza.createCall(request, responsePojoClzType).execute().second;
    }

    public <T> void requestAsyncByType(GatewayRequest request, Type responsePojoClzType, BizCallback<T> callback) {
        NetService.initPizzaOnce(application);
        RestClient pizza = NetService.createPizzaClient(application);
        // enqueue returns at once, and the result is delivered to the callback.
        pizza.createCall(request, responsePojoClzType).enqueue(callback);
    }

    public <T> void requestAsync(GatewayRequest request, Type responsePojoClzType, BizCallback<T> callback) {
        // Behaves exactly like requestAsyncByType.
        requestAsyncByType(request, responsePojoClzType, callback);
    }

    public <T> void requestAsyncByClass(GatewayRequest request, Class<T> responsePojoClz, BizCallback<T> callback) {
        NetService.initPizzaOnce(application);
        RestClient pizza = NetService.createPizzaClient(application);
        // Same flow as requestAsyncByType, but takes a Class instead of a Type for the response.
        pizza.createCall(request, responsePojoClz).enqueue(callback);
    }

    public void sendRequest(GatewayRequest request) {
        NetService.initPizzaOnce(application);
        RestClient pizza = NetService.createPizzaClient(application);
        // Sends the request with no response type and no callback, so the caller gets no result.
        pizza.send(request);
    }

    public <T> void xtopRequest(XtopRequest request, XtopCallback<T> callback) {
        NetService.initPizzaOnce(application);
        if (NetService.xtopClient == null) {
            NetworkLog.warn(TAG, "Xtop 未实例化");
        }

        // Timeouts are applied to the request before it reaches the client, so both the enqueue
        // path and the execute path carry them.
        MtopInitializer.applyXtopTimeouts(request);
        NetService.xtopClient.enqueue(request, callback);
    }

    public <T> XtopResponse<T> xtopPrepare(XtopRequest request, Type responsePojoClz) {
        NetService.initPizzaOnce(application);
        if (NetService.xtopClient == null) {
            NetworkLog.warn(TAG, "Xtop 未实例化");
        }

        MtopInitializer.applyXtopTimeouts(request);
        // Synchronous counterpart of xtopRequest: it blocks and returns the parsed XtopResponse.
        return NetService.xtopClient.execute(request, responsePojoClz);
    }

    public <T> T createXtopService(Class<T> xtopApi) {
        NetService.initPizzaOnce(application);
        if (NetService.xtopClient == null) {
            NetworkLog.warn(TAG, "Xtop 未实例化");
        }
        // The proxy routes each call on the xtopApi interface through the shared xtopClient.
        return XtopProxyFactory.createProxy(NetService.xtopClient, xtopApi);
    }

}
