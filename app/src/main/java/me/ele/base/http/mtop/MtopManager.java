/*
 * Creates and configures two named Mtop SDK instances, builds MtopBusiness requests on them for
 * fixed or caller-given domain triples, and runs those requests synchronously, asynchronously or
 * as a stream. When a builder is called with requireLogin true, applyFieldCrypto encodes the API's
 * sensitive fields, adds a crypto header and stores the field set on the business. The request
 * methods read that set back through MtopCryptoFields and decrypt the response before parsing or
 * callbacks. The static block of MtopManager runs first and sets up logging and the SDK. The
 * nested holder creates the instances only on the first getter call, and every instance passes
 * through getMtopImpl, which shares the GLOBAL_NETWORK_CONFIG flag and the RemoteConfig singleton.
 */
package me.ele.base.http.mtop;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.util.StringUtils;

import anetwork.channel.http.NetworkSdkSetting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.android.network.log.NetworkLog;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.setup.MtopSetup;
import me.ele.base.http.mtop.stream.MtopStreamDelegate;
import me.ele.base.http.mtop.stream.MtopStreamListener;
import me.ele.base.network.MtopInitializer;
import me.ele.base.network.NetService;
import me.ele.base.network.NetworkConfigListener;
import me.ele.base.network.NetworkConfigManager;
import me.ele.base.support.ServiceStatus;
import me.ele.base.utils.AppUtils;
import me.ele.log.LogUtil;
import me.ele.fieldmask.FieldMasker;
import me.ele.service.account.AccountFacade;

import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopStatsListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.mtop.util.ReflectUtil;

public class MtopManager {

    /**
     * Log tag shared by the default callback bodies, instance creation and the config logs.
     */
    private static final String TAG = "Mtop";
    /**
     * Instance name passed as the key to every MtopSetting call for this instance, and to
     * Mtop.instance.
     */
    public static final String INSTANCE_TAOBAO = "havana-instance-taobao";
    public static final String ACS_TAOBAO_ONLINE = "acs.m.taobao.com";
    public static final String ACS_TAOBAO_PER = "acs.wapa.taobao.com";
    public static final String ACS_TAOBAO_DAILY = "acs.waptest.taobao.com";
    public static final String IS_MIN_NEXT_ARCH = "isMinNextArch";

    /**
     * Both the Orange namespace watched at creation and the Hawk key that persists its value; a
     * first read with nothing stored yields true.
     */
    private static final String ELEME_MTOP_CANCEL_CALLBACK_MOVE_SWITCH = "eleme_mtop_cancel_callback_move_switch";

    /**
     * Base callback for request results. Each failure category has its own method, and each
     * default body only logs the response log, so subclasses override just the cases they handle.
     * The callback-based syncRequest calls exactly one of these methods per response.
     */
    public static class MtopCallback2 {

        @SuppressWarnings("WeakerAccess")
        public boolean support = false;

        /**
         * 网络请求成功回调
         */
        public void onSuccess(int requestType, MtopResponse response, BaseOutDo responseData) {
            // The response must be non-null here and in every method below, since each default
            // body dereferences it.
            TBSdkLog.d(TAG, response.getResponseLog());
        }

        /**
         * 网络请求失败回调
         */
        public void onFailed(int requestType, MtopResponse response) {
            TBSdkLog.e(TAG, response.getResponseLog());
        }

        /**
         * 网络错误引起的失败回调
         */
        public void networkError(int requestType, MtopResponse response) {
            TBSdkLog.e(TAG, response.getResponseLog());
        }

        /**
         * 返回请求时间过期引起的失败回调
         */
        public void requestExpired(int requestType, MtopResponse response) {
            TBSdkLog.e(TAG, response.getResponseLog());
        }

        /**
         * Session无效引起的失败回调
         */
        public void sessionInvalid(int requestType, MtopResponse response) {
            TBSdkLog.e(TAG, response.getResponseLog());
        }

        /**
         * Mtop的状态返回41x结果
         */
        public void antiBrush(int requestType, MtopResponse response) {
            TBSdkLog.e(TAG, response.getResponseLog());
        }

        /**
         * ApiLockedResult结果
         */
        public void apiLocked(int requestType, MtopResponse response) {
            TBSdkLog.e(TAG, response.getResponseLog());
        }

        /**
         * api 被锁且请求已排队
         */
        public void apiLockedAndRequestQueued(int requestType, MtopResponse response) {
            TBSdkLog.e(TAG, response.getResponseLog());
        }

    }

    /** The request callback under the name the safe callbacks extend; it works as MtopCallback2. */
    public static class MtopListener2 extends MtopCallback2 {
    }

    /**
     * The request callback under the name request helpers take; it handles responses as
     * MtopCallback2 does.
     */
    public static class MtopRequestListener extends MtopCallback2 {
    }

    /** The request callback under the name result handlers extend; it works as MtopCallback2. */
    public static class ResultCallback extends MtopCallback2 {
    }

    /** The request callback under the name preload handlers extend; it works as MtopCallback2. */
    public static class MtopCallback extends MtopCallback2 {
    }

    /**
     * Holder for the two instances. Class initialization runs once, and the JVM makes other
     * threads wait until it ends, so each instance is created once, on the first call to
     * getTaobaoInstance or getMtopInstance. Those getters are MtopManager methods, so
     * MtopManager's static block has already set the log adapter and run MtopSetup.init before any
     * instance exists.
     */
    public static class MtopInstances {
        private static final Mtop taobaoInstance;
        private static final Mtop innerInstance;

        static {
            // The instance named by INSTANCE_TAOBAO is created first, so its getMtopImpl call is
            // the one that finds the network SDK uninitialized and sets it up.
            taobaoInstance = createTaobaoInstance();
            innerInstance = createMtopInstance();
        }

        private MtopInstances() {
        }

        private static Mtop createTaobaoInstance() {
            long createTaobaoInstanceBegin = System.currentTimeMillis();
            Mtop taobao = getMtopImpl(INSTANCE_TAOBAO, BaseApplication.get());
            // Domain arguments go in online, pre and daily order, the same order every
            // setCustomDomain call below uses.
            MtopSetting.setMtopDomain(INSTANCE_TAOBAO, ACS_TAOBAO_ONLINE, ACS_TAOBAO_PER, ACS_TAOBAO_DAILY);
            // The status code is read once here, so the header keeps the value from creation time
            // unless something sets it again.
            MtopSetting.setParam(INSTANCE_TAOBAO, "HEADER", "x-elder-mode", ServiceStatus.getStatusCode());
            LogUtil.log(MODULE, TAG, Log.INFO, INSTANCE_TAOBAO);
            long cost = System.currentTimeMillis() - createTaobaoInstanceBegin;
            // The creation cost in milliseconds is logged at ERROR level, so it shows up even when
            // lower log levels are filtered.
            LogUtil.log(MODULE, TAG, Log.ERROR, "createTaobaoInstance : " + cost);
            return taobao;
        }

        private static Mtop createMtopInstance() {
            AltriaXTrace.beginSection("Network-MtopManager#getMtopInstance");
            AltriaXTrace.traceStack();

            long createMtopInstanceBegin = System.currentTimeMillis();

            BaseApplication application = BaseApplication.get();

            // The switch value stored by an earlier run decides whether the RemoteLogin
            // implementation is installed. An exception from setLoginImpl is printed and does not
            // stop instance creation.
            boolean cancelCallbackMoveSwitch = Hawk.get(ELEME_MTOP_CANCEL_CALLBACK_MOVE_SWITCH, true);
            if (cancelCallbackMoveSwitch) {
                try {
                    RemoteLogin.setLoginImpl(new MtopRomoteLoginImpl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The listener only rewrites the Hawk value and never installs or removes the login
            // implementation, so a change takes effect the next time this instance is created,
            // which is in a later process.
            OrangeConfig.getInstance().registerListener(new String[]{ELEME_MTOP_CANCEL_CALLBACK_MOVE_SWITCH}, (s, map) -> {
                onCancelCallbackSwitchChanged(s, map);
            }, true);

            Mtop inner = getMtopImpl("INNER", application);
            // This config picks the default domain triple of the INNER instance. Business builders
            // that call setCustomDomain replace it per request.
            boolean useGuideDefaultDomain = NetworkConfigListener.getBooleanConfig("use_guide_default_domain", false);
            NetworkLog.info(TAG, "EasyConfig: useGuideDefaultDomain = " + useGuideDefaultDomain);
            if (useGuideDefaultDomain) {
                MtopSetting.setMtopDomain("INNER", GUIDE_ONLINE, GUIDE_PRE, GUIDE_DAILY);
            } else {
                MtopSetting.setMtopDomain("INNER", SHOPPING_ONLINE, SHOPPING_PRE, SHOPPING_DAILY);
            }
            // Adds the x-elder-mode header to the INNER instance; the other instance gets the same
            // header directly in createTaobaoInstance.
            addMtopGlobalParams();

            LogUtil.log(MODULE, TAG, Log.INFO, "INNER");
            AltriaXTrace.endSection();
            long cr = System.currentTimeMillis() - createMtopInstanceBegin;
            LogUtil.log(MODULE, TAG, Log.ERROR, "createMtopInstance : " + cr);
            return inner;
        }

        /**
         * The listener arguments are ignored, and the key "switch" is read again with "false" as
         * its default. Only the exact, case-sensitive string "true" stores true; "TRUE", "1" or a
         * missing key all store false.
         */
        private static void onCancelCallbackSwitchChanged(String s, Map map) {
            String switchValue = OrangeConfig.getInstance().getConfig(
                    ELEME_MTOP_CANCEL_CALLBACK_MOVE_SWITCH, "switch", "false");
            LogUtil.debug(TAG, "MtopManager--->orange 开关注册：" + ELEME_MTOP_CANCEL_CALLBACK_MOVE_SWITCH + "：switch"
                    + "成功，switch=" + switchValue);

            if (TextUtils.equals("true", switchValue)) {
                Hawk.put(ELEME_MTOP_CANCEL_CALLBACK_MOVE_SWITCH, true);
            } else {
                Hawk.put(ELEME_MTOP_CANCEL_CALLBACK_MOVE_SWITCH, false);
            }
        }
    }

    /**
     * 0 means NetService.initGlobalConfig has not completed yet; 1 means it has, and later
     * getMtopImpl calls skip it.
     */
    private static final AtomicInteger GLOBAL_NETWORK_CONFIG = new AtomicInteger(0);

    /**
     * Works in two phases. The first initializes the network SDK and its global config when
     * needed; any Throwable there is printed and logged, so the second phase still runs. The
     * second phase applies per-instance settings, writes the shared RemoteConfig values and
     * creates the named instance with the user agent as ttid and the device utdid.
     */
    private static Mtop getMtopImpl(String mtopInstance, Context context) {
        try {
            LogUtil.log(MODULE, TAG, Log.INFO, "network_global_config_init.");
            String appkey = GlobalAppRuntimeInfo.getAppkey();
            Context mContext = GlobalAppRuntimeInfo.getContext();
            // Network SDK 尚未初始化时，先初始化 SDK 参数
            if (StringUtils.isBlank(appkey) || mContext == null) {
                HashMap<String, Object> globalConfig = new HashMap<>();
                globalConfig.put("onlineAppKey", AppUtils.APP_KEY_ONLINE);
                globalConfig.put("ttid", AppUtils.getUserAgent());
                globalConfig.put("envIndex", 0);
                globalConfig.put("deviceId", AppUtils.getUtdid(BaseApplication.get()));
                NetworkSdkSetting.init(BaseApplication.get(), globalConfig);
            }
            // If initGlobalConfig throws, the jump to the catch block skips compareAndSet, so the
            // flag stays 0 and the next instance creation tries again.
            int value = GLOBAL_NETWORK_CONFIG.get();
            if (value == 0) {
                NetService.initGlobalConfig(BaseApplication.get());
                GLOBAL_NETWORK_CONFIG.compareAndSet(value, 1);
            }
            LogUtil.log(MODULE, TAG, Log.INFO, "Network Init before Mtop Init success.");
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.log(MODULE, TAG, Log.INFO, "Network Init before Mtop Init error.");
        }

        String userAgent = AppUtils.getUserAgent();
        String utdid = AppUtils.getUtdid(context);
        // App key, version and stats listener are registered under this instance's name, so each
        // instance gets its own copy of these settings.
        MtopSetting.setAppKey(mtopInstance, AppUtils.getAppKey());
        MtopSetting.setAppVersion(mtopInstance, AppUtils.getVersionName(context));
        MtopSetting.addMtopStatisListener(mtopInstance, STATS_LISTENER);

        // RemoteConfig is a singleton shared by all instances. Each getMtopImpl call overwrites
        // these fields with the current config values, so the values read during the later
        // instance creation are the ones left in place.
        RemoteConfig.getInstance().removeWifiInfo = true;
        RemoteConfig.getInstance().enablePreSign
                = NetworkConfigListener.getBooleanConfig("network_enable_pre_sign", true);
        RemoteConfig.getInstance().signPeriodThresholds
                = NetworkConfigListener.getIntegerConfig("network_pre_sign_period_thresholds", 300);
        RemoteConfig.getInstance().enableParsePrint =
                NetworkConfigListener.getBooleanConfig("network_enable_parse_print", false);
        RemoteConfig.getInstance().enableXUAApiSet =
                NetworkConfigManager.getStringSetConfig("network_enable_xua_api_set");
        RemoteConfig.getInstance().directCallbackApiSet =
                NetworkConfigManager.getStringSetConfig("network_direct_callback_api_set");

        // registerTtid and registerUtdid return the instance, so the chain returns the configured
        // Mtop.
        return Mtop.instance(mtopInstance, context, userAgent)
                .registerTtid(userAgent)
                .registerUtdid(utdid);
    }

    /**
     * The first call triggers the holder's static initializer, which creates both instances.
     */
    public static Mtop getTaobaoInstance() {
        return MtopInstances.taobaoInstance;
    }

    @Deprecated
    public static MtopBuilder requestByTaobao(MtopRequest request) {
        // Builds a plain MtopBuilder, so no field encryption is applied to requests built here.
        return getTaobaoInstance().build(request, AppUtils.getUserAgent());
    }

    /**
     * Passes requireLogin false, so applyFieldCrypto returns the business unchanged.
     */
    public static MtopBusiness taobaoBusiness(MtopRequest request) {
        return taobaoBusiness(request, false);
    }

    /**
     * Uses the domains set in createTaobaoInstance; with requireLogin true the API's sensitive
     * fields are encrypted when the business is built.
     */
    public static MtopBusiness taobaoBusiness(MtopRequest request, boolean requireLogin) {
        MtopBusiness business = MtopBusiness.build(getTaobaoInstance(), request, AppUtils.getUserAgent());
        return applyFieldCrypto(business, requireLogin);
    }

    public static Mtop getMtopInstance() {
        return MtopInstances.innerInstance;
    }

    @Deprecated
    public static MtopBuilder request(MtopRequest request) {
        // Like requestByTaobao, this bypasses applyFieldCrypto.
        return getMtopInstance().build(request, AppUtils.getUserAgent());
    }

    public static MtopBusiness innerBusiness(MtopRequest request) {
        return innerBusiness(request, false);
    }

    /**
     * Uses whichever INNER default domain triple createMtopInstance chose from config.
     */
    public static MtopBusiness innerBusiness(MtopRequest request, boolean requireLogin) {
        MtopBusiness business = MtopBusiness.build(getMtopInstance(), request, AppUtils.getUserAgent());
        return applyFieldCrypto(business, requireLogin);
    }

    // guide
    public static final String GUIDE_ONLINE = "waimai-guide.ele.me";
    public static final String GUIDE_PRE = "ppe-waimai-guide.ele.me";
    public static final String GUIDE_DAILY = "acs-waptest.eleme.test";

    /**
     * guide domain，免签请求时单独设置 reqAppKey
     */
    public static MtopBusiness guideBusiness(MtopRequest request) {
        return guideBusiness(request, false);
    }

    /**
     * The exempt-sign flag is read from the request before building. When it is set, the request
     * app key is set explicitly to AppUtils.getAppKey().
     */
    public static MtopBusiness guideBusiness(MtopRequest request, boolean requireLogin) {
        boolean isExemptSign = request.isExemptSign();
        MtopBusiness business = MtopBusiness.build(getMtopInstance(), request, AppUtils.getUserAgent())
                .setCustomDomain(GUIDE_ONLINE, GUIDE_PRE, GUIDE_DAILY);
        if (isExemptSign) {
            business.setReqAppKey(AppUtils.getAppKey(), "");
        }
        return applyFieldCrypto(business, requireLogin);
    }

    /**
     * 自定义各环境的 domain
     */
    public static MtopBusiness customBusiness(MtopRequest request, String onlineDomain, String preDomain,
                                              String dailyDomain) {
        return customBusiness(request, onlineDomain, preDomain, dailyDomain, false);
    }

    /**
     * The caller supplies all three domains; the business is still built on the INNER instance, so
     * that instance's settings and headers apply.
     */
    public static MtopBusiness customBusiness(MtopRequest request, String onlineDomain, String preDomain,
                                              String dailyDomain, boolean requireLogin) {
        MtopBusiness business = MtopBusiness.build(getMtopInstance(), request, AppUtils.getUserAgent())
                .setCustomDomain(onlineDomain, preDomain, dailyDomain);
        return applyFieldCrypto(business, requireLogin);
    }

    // shopping
    public static final String SHOPPING_ONLINE = "shopping.ele.me";
    public static final String SHOPPING_PRE = "ppe-shopping.ele.me";
    /**
     * The daily host is the same literal for the shopping, buy, alsc-buy2 and cashier groups; only
     * the online and pre hosts differ.
     */
    public static final String SHOPPING_DAILY = "acs-waptest.eleme.test";

    public static MtopBusiness shoppingBusiness(MtopRequest request) {
        return shoppingBusiness(request, false);
    }

    public static MtopBusiness shoppingBusiness(MtopRequest request, boolean requireLogin) {
        MtopBusiness business = MtopBusiness.build(getMtopInstance(), request, AppUtils.getUserAgent())
                .setCustomDomain(SHOPPING_ONLINE, SHOPPING_PRE, SHOPPING_DAILY);
        return applyFieldCrypto(business, requireLogin);
    }

    //buy
    public static final String BUY_ONLINE = "buy.ele.me";
    public static final String BUY_PRE = "ppe-buy.ele.me";
    public static final String BUY_DAILY = "acs-waptest.eleme.test";

    public static MtopBusiness buyBusiness(MtopRequest request) {
        return buyBusiness(request, false);
    }

    public static MtopBusiness buyBusiness(MtopRequest request, boolean requireLogin) {
        MtopBusiness business = MtopBusiness.build(getMtopInstance(), request, AppUtils.getUserAgent())
                .setCustomDomain(BUY_ONLINE, BUY_PRE, BUY_DAILY);
        return applyFieldCrypto(business, requireLogin);
    }

    //alsc-buy2
    public static final String ALSC_BUY_ONLINE = "alsc-buy2.ele.me";
    public static final String ALSC_BUY_PRE = "pre-alsc-buy2.ele.me";

    public static MtopBusiness alscBuyBusiness(MtopRequest request) {
        return alscBuyBusiness(request, false);
    }

    public static MtopBusiness alscBuyBusiness(MtopRequest request, boolean requireLogin) {
        MtopBusiness business = MtopBusiness.build(getMtopInstance(), request, AppUtils.getUserAgent())
                .setCustomDomain(ALSC_BUY_ONLINE, ALSC_BUY_PRE, "acs-waptest.eleme.test");
        return applyFieldCrypto(business, requireLogin);
    }

    // cashier
    public static final String CASHIER_ONLINE = "cashier.ele.me";
    public static final String CASHIER_PRE = "ppe-cashier.ele.me";
    public static final String CASHIER_DAILY = "acs-waptest.eleme.test";

    public static MtopBusiness cashierBusiness(MtopRequest request) {
        return cashierBusiness(request, false);
    }

    public static MtopBusiness cashierBusiness(MtopRequest request, boolean requireLogin) {
        MtopBusiness business = MtopBusiness.build(getMtopInstance(), request, AppUtils.getUserAgent())
                .setCustomDomain(CASHIER_ONLINE, CASHIER_PRE, CASHIER_DAILY);
        return applyFieldCrypto(business, requireLogin);
    }

    /**
     * The header marks the request as field-encrypted. The context key stores the encrypted field
     * names on the business so the response can be decrypted later.
     */
    static final String CRYPTO_HEADER_KEY = "x-mtop-crypto";
    static final String CRYPTO_HEADER_VERSION = "v1";
    static final String CRYPTO_FIELDS_CONTEXT_KEY = "me.ele.network.mtop.cryptoFields";

    /**
     * Returns the business unchanged when requireLogin is false, the business or its request is
     * null, or FieldMasker reports no sensitive keys for the API. Otherwise it encodes the request
     * data in place, adds the x-mtop-crypto: v1 header and stores the key set. For example, keys
     * {"phone"} and data {"phone":"...","id":1} leave the business with an encoded phone value,
     * the header and the set {"phone"}.
     */
    private static MtopBusiness applyFieldCrypto(MtopBusiness business, boolean requireLogin) {
        if (!requireLogin || business == null) {
            return business;
        }
        MtopRequest request = business.request;
        if (request == null) {
            return business;
        }
        Set<String> sensitiveKeys = FieldMasker.getSensitiveKeys(request.getApiName());
        if (sensitiveKeys == null || sensitiveKeys.isEmpty()) {
            return business;
        }
        // Encryption runs when the business is built, so data put on the request after a builder
        // returns is sent without encoding.
        encryptRequestData(request, sensitiveKeys);
        Map<String, String> cryptoHeaders = new HashMap<>();
        cryptoHeaders.put(CRYPTO_HEADER_KEY, CRYPTO_HEADER_VERSION);
        business.headers(cryptoHeaders);
        // The request methods below read this set back with
        // MtopCryptoFields.getCryptoFields(business) to decrypt the response.
        business.addBizContext(CRYPTO_FIELDS_CONTEXT_KEY, sensitiveKeys);
        return business;
    }

    /**
     * A non-empty data string takes precedence: it is parsed as JSON, its sensitive fields are
     * encoded, and it is written back as a string. A data string that fails to parse is left as
     * is. The dataParams map is encoded only when the data string is empty.
     */
    private static void encryptRequestData(MtopRequest request, Set<String> sensitiveKeys) {
        String data = request.getData();
        if (!TextUtils.isEmpty(data)) {
            try {
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(data);
                FieldMasker.encodeFields(json, sensitiveKeys);
                request.setData(JSON.toJSONString(json));
            } catch (Throwable e) {
                // 非 JSON 字符串，无法字段级加密
            }
        } else if (request.dataParams != null) {
            FieldMasker.encodeParams(request.dataParams, sensitiveKeys);
        }
    }

    /**
     * When login is required and the account needs it, the request is deferred: the login listener
     * later runs the three-argument overload.
     */
    @Deprecated
    public static void syncRequest(final MtopBusiness business,
                                   final Class<?> clazz, final MtopCallback2 callback, boolean requireLogin) {
        if (requireLogin && BaseApplication.getInstance(AccountFacade.class).needLogin()) {
            BaseApplication.getInstance(AccountFacade.class).addLoginListener(() -> syncRequest(business, clazz, callback));
        }
    }

    @Deprecated
    public static <T> void syncRequest(final MtopBusiness business, final Class<T> clazz, final MtopCallback2 callback) {
        MtopInitializer.checkSApiSupport(business, callback);

        business.addHttpQueryParameter("async", "false");
        MtopResponse mtopResponse = business.syncRequest();

        MtopCryptoFields.decryptResponse(mtopResponse, MtopCryptoFields.getCryptoFields(business));

        // Both start stamps are taken back to back, so parseTime is about 0 and jsonParseTime
        // covers conversion plus the callback itself. For example, stamps 1000, 1000 and finish
        // 1030 give parseTime 0, jsonParseTime 30 and afterReqTime 30.
        final long _startCallbackTime = System.currentTimeMillis();
        long _convertBegin = System.currentTimeMillis();
        final int _requestType = business.getRequestType();
        // Checks run in this order and the first match wins. An API-success response with a null
        // clazz is not reported as success; it goes through the remaining checks and reaches
        // onFailed unless one of them matches.
        if (mtopResponse.isApiSuccess() && clazz != null) {
            BaseOutDo responseData = MtopConvert.mtopResponseToOutputDO(mtopResponse, clazz);
            callback.onSuccess(_requestType, mtopResponse, responseData);
        } else if (mtopResponse.isNoNetwork() || mtopResponse.isNetworkError()) {
            callback.networkError(_requestType, mtopResponse);
        } else if (mtopResponse.isExpiredRequest()) {
            callback.requestExpired(_requestType, mtopResponse);
        } else if (mtopResponse.isSessionInvalid()) {
            callback.sessionInvalid(_requestType, mtopResponse);
        } else if (mtopResponse.is41XResult()) {
            callback.antiBrush(_requestType, mtopResponse);
        } else if (mtopResponse.isApiLockedResult()) {
            callback.apiLocked(_requestType, mtopResponse);
        } else if (mtopResponse.isApiLockedAndRequestQueued()) {
            callback.apiLockedAndRequestQueued(_requestType, mtopResponse);
        } else {
            callback.onFailed(_requestType, mtopResponse);
        }
        long _convertFinish = System.currentTimeMillis();
        // Set before the statistics block, because rbReqTime is computed from onBgFinishTime.
        business.onBgFinishTime = _convertFinish;

        MtopStatistics mtopStat = mtopResponse.getMtopStat();
        // Timings are filled only when the response carries statistics. beforeReqTime and
        // mtopReqTime come from the send and request start times that the business holds.
        if (mtopStat != null) {
            MtopStatistics.RbStatisticData rbStatData = mtopStat.getRbStatData();
            rbStatData.beforeReqTime = business.sendStartTime - business.reqStartTime;
            rbStatData.mtopReqTime = _startCallbackTime - business.sendStartTime;
            rbStatData.afterReqTime = _convertFinish - _startCallbackTime;
            rbStatData.parseTime = _convertBegin - _startCallbackTime;
            rbStatData.jsonParseTime = _convertFinish - _convertBegin;
            rbStatData.jsonTime = rbStatData.jsonParseTime;
            rbStatData.rbReqTime = business.onBgFinishTime - business.reqStartTime;
            rbStatData.totalTime = rbStatData.rbReqTime;
            rbStatData.mtopDispatchTime = mtopStat.currentTimeMillis() - mtopStat.startCallbackTime;
            try {
                // Printed to standard output, not through LogUtil.
                System.out.println("jsonParseTime: " + rbStatData.jsonParseTime);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Blocking typed request that returns the response and the parsed data as a pair. The crypto
     * fields are read before sending. When there are none, the SDK's parse result is returned as
     * it is. When there are some, the SDK parsed the still-encrypted body, so the response is
     * decrypted and converted again; if the API failed or clazz is null, the data is null.
     */
    public static <T extends BaseOutDo> Pair<MtopResponse, T> syncRequest(MtopBusiness business, Class<T> clazz) {
        business.addHttpQueryParameter("async", "false");
        Set<String> cryptoFields = MtopCryptoFields.getCryptoFields(business);
        business.clazz = clazz;

        Pair<MtopResponse, BaseOutDo> pair = business.syncRequest(clazz);
        MtopResponse response = pair.first;
        // Unchecked cast; the SDK parsed with the same clazz that was stored on the business.
        T parsedData = (T) pair.second;

        if (cryptoFields != null && !cryptoFields.isEmpty()) {
            MtopCryptoFields.decryptResponse(response, cryptoFields);
            if (response.isApiSuccess() && clazz != null) {
                parsedData = (T) MtopConvert.convertMtopResponseToOutputDO(response, clazz);
            } else {
                parsedData = null;
            }
        }

        return Pair.create(response, parsedData);
    }

    public static void asyncRequest(final MtopBusiness business,
                                    final Class<?> clazz, final MtopCallback2 callback, boolean requireLogin) {
        // Same deferral as the login-aware syncRequest: once login finishes, the three-argument
        // asyncRequest runs.
        if (requireLogin && BaseApplication.getInstance(AccountFacade.class).needLogin()) {
            BaseApplication.getInstance(AccountFacade.class).addLoginListener(() -> asyncRequest(business, clazz, callback));
        }
    }

    public static void asyncRequest(final MtopBusiness business,
                                    final Class<?> clazz, final MtopCallback2 callback) {
        // Non-blocking request. The callback and the crypto field set go together into
        // MtopListenerAdapter, and the SDK parses into clazz.
        MtopInitializer.checkSApiSupport(business, callback);
        business.addHttpQueryParameter("async", "true");
        Set<String> cryptoFields = MtopCryptoFields.getCryptoFields(business);
        business.registerListener(new MtopListenerAdapter(callback, cryptoFields)).startRequest(clazz);
    }

    public static void asyncRequest(MtopBusiness business, Class<?> clazz, MtopStreamDelegate delegate) {
        // The stream listener receives the delegate, the crypto field set and clazz.
        Set<String> cryptoFields = MtopCryptoFields.getCryptoFields(business);
        business = business
                .streamMode(true)
                .registerListener(new MtopStreamListener(delegate, cryptoFields, clazz));

        // With crypto fields present, no class is passed to the SDK, so it has no type to parse
        // the encrypted body into; clazz goes only to MtopStreamListener.
        if (cryptoFields != null && !cryptoFields.isEmpty()) {
            business.startRequest((Class<?>) null);
        } else {
            business.startRequest(clazz);
        }
    }


    /**
     * One stats reporter shared by both instances; getMtopImpl registers it for each instance
     * name.
     */
    private static final MtopStatsListener STATS_LISTENER = new MtopStatsReporter();

    private static void addMtopGlobalParams() {
        // Applies only to the INNER instance; the value is read once, when createMtopInstance
        // calls this.
        MtopSetting.setParam("INNER", "HEADER", "x-elder-mode", ServiceStatus.getStatusCode());
    }

    @Deprecated
    public static MtopRequest createRequest(String apiName, String version, boolean isNeedEcode, boolean isNeedSession,
                                            Map<String, String> data) {
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(version);
        request.setNeedEcode(isNeedEcode);
        request.setNeedSession(isNeedSession);
        // The string map is turned into the request's data string by ReflectUtil.
        request.setData(ReflectUtil.convertMapToDataStr(data));
        return request;
    }

    @Deprecated
    public static MtopRequest createRequest(String apiName, String version, boolean isNeedEcode, boolean isNeedSession,
                                            JSONObject data) {
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setNeedEcode(isNeedEcode);
        request.setNeedSession(isNeedSession);
        request.setVersion(version);
        Map<String, String> mapParams = new HashMap<>();
        // Each value is cast to String, so the JSONObject may hold only string values; an entry
        // such as {"id":1} holds an Integer and throws ClassCastException here.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            mapParams.put(entry.getKey(), (String) entry.getValue());
        }
        request.setData(ReflectUtil.convertMapToDataStr(mapParams));
        return request;
    }

    @Deprecated
    public static boolean useNewBuy() {
        // Always returns true, whatever the input or config.
        return true;
    }

    private static final String MODULE = "Network";

    static {
        // Runs on the first use of MtopManager, and so before the holder creates any instance. It
        // turns on SDK debug logging, installs the log adapter, runs MtopSetup.init and registers
        // the Mtop actions.
        AltriaXTrace.beginSection("Network-MtopManager<clinit>");

        TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        MtopSetting.setLogAdapterImpl(new MtopLogAdapter());

        boolean enableMtopLocation =
                NetworkConfigListener.getBooleanConfig("enable_mtop_location", false);
        NetworkLog.info(TAG, "EasyConfig: enableMtopLocation = " + enableMtopLocation);
        // The global hash is initialized only when the enable_mtop_location config is on, with
        // false as its default.
        if (enableMtopLocation) {
            MtopInitializer.initGlobalHash();
        }

        MtopSetup.init();

        MtopInitializer.registerMtopActions();
        AltriaXTrace.endSection();
    }
}
